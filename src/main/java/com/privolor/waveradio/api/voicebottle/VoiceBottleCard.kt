/*
 * Binds a UserDto to a swipeable card and turns taps on its four buttons into Event values for
 * onEvent. A tap is forwarded only when this card's adapter position equals topPosition() at tap
 * time, so taps on cards below the top are dropped. The play state lives in `playing` and is
 * mirrored on the play button's selected state. bindItem resets it to false, and the owner sets it
 * afterwards through setPlaying or updateStatus.
 */
package com.privolor.waveradio.api.voicebottle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.loadAvatar
import bindingadapters.SwipeStatus
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto

/** One voice bottle card: the user, their style labels, and play, like, dislike and report buttons; only the top card answers. */
class VoiceBottleCard(
    itemView: View,
    private val topPosition: () -> Int,
    private val onEvent: (Event) -> Unit,
    private val styleLabels: () -> List<String>?,
) : RecyclerView.ViewHolder(itemView), ItemHolder<UserDto> {

    sealed class Event {
        data class Toggle(val playing: Boolean) : Event()
        object Like : Event()
        object Dislike : Event()
        object Report : Event()
    }

    private val avatar: ImageView = itemView.requireViewById(R.id.avatar_image)
    private val name: TextView = itemView.requireViewById(R.id.name_text)
    private val labels: TextView = itemView.requireViewById(R.id.labels_text)
    private val playButton: View = itemView.requireViewById(R.id.play_button)
    private var playing = false

    init {
        // Toggle asks for the opposite of the current state but does not flip `playing` itself, so
        // the button only changes once the owner calls setPlaying or updateStatus.
        playButton.setOnClickListener { send(Event.Toggle(!playing)) }
        itemView.requireViewById<View>(R.id.like_button).setOnClickListener { send(Event.Like) }
        itemView.requireViewById<View>(R.id.dislike_button).setOnClickListener { send(Event.Dislike) }
        itemView.requireViewById<View>(R.id.report_button).setOnClickListener { send(Event.Report) }
    }

    private fun send(event: Event) {
        if (bindingAdapterPosition == topPosition()) onEvent(event)
    }

    override fun bindItem(item: UserDto) {
        avatar.loadAvatar(item.avatarUrl())
        name.text = item.name
        // Labels come from the shared provider, not from the item, so every card shows the same
        // text, and null becomes an empty string.
        labels.text = styleLabels().orEmpty().joinToString(" ")
        setPlaying(false)
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        playButton.isSelected = playing
    }

    /**
     * Any status other than Playing shows the card as not playing.
     */
    fun updateStatus(status: SwipeStatus.Status) = setPlaying(status == SwipeStatus.Status.Playing)
}
