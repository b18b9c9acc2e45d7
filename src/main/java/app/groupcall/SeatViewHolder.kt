/*
 * Binds one group call seat row. An empty seat shows a numbered placeholder, and an occupied seat
 * shows the user's avatar and name, a muted-mic icon, a speaking animation and a revenue count.
 * bindItemAt does the full bind and stores the seat in groupSeat, which the click listener reads,
 * while the public bind methods are also called on their own by SeatDisplayItem payloads for
 * partial updates. Speaking state follows mic state through the mic icon's visibility and
 * setSpeakingVisible.
 */
package app.groupcall

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener
import app.di.ImageLoader
import logging.Logger
import app.util.formatLong
import app.util.getFormattedString
import app.util.loadCircleImage
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.groupcall.GroupCallSeat

class SeatViewHolder(
    itemView: View,
    private val onEmptyClicked: () -> Unit,
    private val onSittingSeatClicked: (GroupCallSeat) -> Unit
) :
    RecyclerView.ViewHolder(itemView), ItemHolder<SeatDisplayItem> {
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatarImageView)
    private val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    private val micStatusImageView: ImageView = itemView.findViewById(R.id.micStatusImageView)
    private val revenueTextView: TextView = itemView.findViewById(R.id.revenueTextView)
    private val speakingView: ImageView = itemView.findViewById(R.id.speakingImageView)
    private val avatarFrameBackground: View = itemView.findViewById(R.id.avatarFrameBackground)
    private val themeBgImageView: ImageView = itemView.findViewById(R.id.themeImageView)
    /**
     * Set by bindItemAt and updated by bindMicStatus. The click listener reads it, so a click must
     * not arrive before the first bind.
     */
    private lateinit var groupSeat: GroupCallSeat

    init {
        itemView.setDebouncedClickListener {
            // status 0: empty seat, status 1: seat taken by a user
            when (groupSeat.status) {
                0 -> {
                    onEmptyClicked()
                }

                1 -> groupSeat.user?.let {
                    onSittingSeatClicked(groupSeat)
                }
            }
        }
    }

    /**
     * The position is shown as the seat label. The revenue text is made INVISIBLE rather than
     * GONE, so it keeps its layout space.
     */
    private fun bindEmptySeat(position: Int, seatBg: String) {
        avatarImageView.setImageResource(R.drawable.default_29p)
        val context = itemView.context
        nameTextView.text = context.getFormattedString("multiplemic_defaulttext_seat", position.toString())
        micStatusImageView.visibility = View.GONE
        revenueTextView.visibility = View.INVISIBLE
        speakingView.visibility = View.GONE
        avatarFrameBackground.visibility = View.GONE
        themeBgImageView.isVisible = seatBg.isNotEmpty()
        if (seatBg.isNotEmpty()) {
            ImageLoader.with(themeBgImageView).load(seatBg).into(themeBgImageView)
        }
    }

    /**
     * Resets the frame's activated state, which setSpeakingVisible sets again once the speaking
     * animation is shown.
     */
    private fun bindSeatUser(displayItem: SeatDisplayItem) {
        val user = displayItem.groupCallSeat.user
        avatarImageView.loadCircleImage(uri = user?.avatarUrl())
        nameTextView.text = user?.name
        avatarFrameBackground.isActivated = false
        avatarFrameBackground.visibility = View.VISIBLE
        themeBgImageView.isVisible = displayItem.seatBg.isNotEmpty()
        if (displayItem.seatBg.isNotEmpty()) {
            ImageLoader.with(themeBgImageView).load(displayItem.seatBg).into(themeBgImageView)
        }
    }

    /**
     * Binding happens only through bindItemAt, which needs the position for the empty seat label.
     */
    override fun bindItem(item: SeatDisplayItem) = Unit

    override fun bindItemAt(item: SeatDisplayItem, position: Int) {
        groupSeat = item.groupCallSeat
        when (groupSeat.status) {
            0 -> {
                bindEmptySeat(position, item.seatBg)
            }

            1 -> {
                // bindMicStatus must run before bindSpeaking, because bindSpeaking decides from
                // the mic icon's visibility.
                bindSeatUser(item)
                bindMicStatus(item)
                bindSpeaking(item)
                bindPoint(item)
            }
        }
    }

    /**
     * bindMicStatus, update this status on GroupCallSeat
     * */
    fun bindMicStatus(item: SeatDisplayItem) {
        val isMicOff = item.groupCallSeat.micStatus.isActive().not()

        micStatusImageView.isVisible = isMicOff
        // Copies the new mic status into the stored seat, since payload updates skip bindItemAt
        // and would otherwise leave groupSeat stale for the click listener.
        groupSeat = groupSeat.copy(micStatus = item.groupCallSeat.micStatus)
        if (isMicOff) {
            setSpeakingVisible(false)
        }
    }

    fun bindNothing(item: SeatDisplayItem) {
    }


    fun bindPoint(item: SeatDisplayItem) {
        revenueTextView.isVisible = true
        revenueTextView.text = item.groupCallSeat.revenuePoint.formatLong()
    }

    fun bindSpeaking(item: SeatDisplayItem) {
        Logger.debug("bindSpeaking")
        // A visible mic icon means the mic is off, so any pending or running speaking animation is
        // cleared and hidden whatever isSpeaking says.
        if (micStatusImageView.isVisible) {
            ImageLoader.with(speakingView).clear(speakingView)
            setSpeakingVisible(false)
        } else {
            if (item.isSpeaking) {
                ImageLoader.with(speakingView).load(R.drawable.wave_speaking).dontAnimate()
                    .into(object : DrawableImageViewTarget(speakingView) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            super.onResourceReady(resource, transition)
                            // Animated WebP results are set to loop forever, and other drawable
                            // types skip this step.
                            Logger.debug("bindSpeaking onResourceReady")
                            (resource as? com.bumptech.glide.integration.webp.decoder.WebpDrawable)?.setLoopCount(
                                WebpDrawable.LOOP_FOREVER
                            )
                            setSpeakingVisible(true)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            Logger.warn("bindSpeaking onLoadFailed")
                            // On failure only the image is cleared, and the view's visibility and
                            // frame state stay as they were.
                            speakingView.setImageDrawable(null)
                        }
                    })
            } else {
                ImageLoader.with(speakingView).clear(speakingView)
                setSpeakingVisible(false)
            }
        }
    }

    /**
     * Keeps the speaking icon and the avatar frame's activated state in step, so the frame
     * highlight follows speaking.
     */
    fun setSpeakingVisible(isVisible: Boolean) {
        speakingView.isVisible = isVisible
        avatarFrameBackground.isActivated = isVisible
    }
}
