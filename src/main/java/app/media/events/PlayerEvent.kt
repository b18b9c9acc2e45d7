package app.media.events

import android.widget.SeekBar

/** What the full player's seek bar reports while it is dragged. */
sealed class PlayerEvent

/** The bar moved to [progress] (0..100). */
data class SeekEvent(val progress: Int) : PlayerEvent()

/** A drag started on [seekBar]. */
data class SeekStartEvent(val seekBar: SeekBar) : PlayerEvent()

/** The drag ended. */
object SeekStopEvent : PlayerEvent()
