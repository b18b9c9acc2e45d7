/*
 * Keeps a "position / length" label in sync with an ExoPlayer. The length shown is the smaller of
 * the media duration and maxDurationMs, and it is recomputed when the timeline changes or playback
 * ends. While the player is playing, a coroutine in the given scope rewrites the label every 20
 * ms. When playing stops, that coroutine is cancelled and onPause is called. Every label write
 * goes through the durationText setter, which forwards it to updateDurationText.
 */
package tormelin.creation

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min

internal class DurationPlayerListener(
    private val scope: CoroutineScope,
    private val exoPlayer: ExoPlayer,
    private val onPause: () -> Unit,
    private val maxDurationMs: Long,
    durationText: String,
    private val updateDurationText: (newValue: String) -> Unit,
) : Player.Listener {

    /**
     * The running label loop; null until playback first starts.
     */
    private var job: Job? = null

    private var durationText: String = durationText
        set(value) {
            field = value
            updateDurationText(field)
        }

    private fun updateDurationLabel() {
        durationText = formatDuration(
                currentMs = 0,
                durationMs = min(
                    a = exoPlayer.duration,
                    b = maxDurationMs
                ),
            )
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        updateDurationLabel()
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        when (state) {
            Player.STATE_ENDED -> updateDurationLabel()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            job = scope.launch {
                val duration = exoPlayer.duration
                val durationLimit = min(duration, maxDurationMs)
                var cur: Long
                // Refresh the position label every 20 ms until the end is passed
                do {
                    cur = exoPlayer.currentPosition

                    // Once the position reaches the duration, the current half is shown as 0, so a
                    // finished 12000 ms clip with maxDurationMs 30000 is labelled as 0 of 12000
                    // ms.
                    durationText = when {
                        cur >= duration -> {
                            formatDuration(currentMs = 0L, durationMs = durationLimit)
                        }

                        else -> {
                            formatDuration(currentMs = cur, durationMs = durationLimit)
                        }
                    }

                    delay(20)
                } while (duration - cur >= 0)
            }
        } else {
            job?.cancel()
            onPause()
        }
    }
}
