/*
 * Binds a user into a gift-sending row and reports taps as ClickEvents: the name and avatar open
 * the profile, and the button sends a gift. Listeners are debounced and attached once in the
 * constructor, and they read the item held from the last bind. bindItem restyles the button and
 * fills the name, description and avatar. It leaves the label and enabled state to
 * updateGiftButton, which can also be called on its own to refresh a row after its sent state
 * changes.
 */
package com.privolor.waveradio.search

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.StringResolver
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveButton
import app.util.getLocalizedString
import app.util.loadCircleImage

class SendGiftViewHolder(
    eventListener: ((ClickEvent) -> Unit)?,
    itemView: View
) : RecyclerView.ViewHolder(
    itemView
), ItemHolder<SendGiftUser> {
    private val name: TextView = itemView.findViewById(R.id.name)
    private val avatar: ImageView = itemView.findViewById(R.id.avatar)
    private val giftButton: WaveButton = itemView.findViewById(R.id.follow_button)
    private val description: TextView = itemView.findViewById(R.id.description)
    /**
     * Public and lateinit; a debounced tap before the first bind would throw when it reads this.
     */
    lateinit var item: SendGiftUser
    /**
     * Both labels are resolved once per holder from the constructor's context, not on each bind.
     */
    private val giftSentTagText: String = getLocalizedString(itemView.context, "achievement_wall_gift_tag_sent")
    private val giftSentToastText: String = getLocalizedString(itemView.context, "forum_gifting_toast_sent")

    init {
        name.setDebouncedClickListener {
            eventListener?.invoke(
                ClickEvent(
                    ClickEvent.EventType.ShowProfile,
                    item.user
                )
            )
        }
        avatar.setDebouncedClickListener {
            eventListener?.invoke(
                ClickEvent(
                    ClickEvent.EventType.ShowProfile,
                    item.user
                )
            )
        }
        giftButton.setDebouncedClickListener {
            eventListener?.invoke(
                ClickEvent(
                    ClickEvent.EventType.SendGift,
                    item.user
                )
            )
        }
    }

    override fun bindItem(item: SendGiftUser) {
        this.item = item
        // Empty descriptions show a placeholder, long ones are cut to 15 characters plus "..."
        description.text = item.user.description.let {
            val des: String
            when (it.length) {
                0 -> des = StringResolver.getLocalizedString(itemView.context, "intro_empty")
                in 1..15 -> des = it
                else -> des = it.replaceRange(15 until it.length, "...")
            }
            des
        }

        // Colour, background and visibility are reapplied on every bind so a reused view always
        // gets the gift styling.
        giftButton.setTextColor(
            ContextCompat.getColorStateList(
                giftButton.context,
                R.color.white_selector_white_gradient
            )
        )
        giftButton.setBackgroundResource(R.drawable.selector_gift)
        giftButton.visibility = View.VISIBLE
        updateGiftButton(item)
        name.text = item.user.name
        avatar.loadCircleImage(item.user.avatarUrl())
    }

    fun updateGiftButton(item: SendGiftUser) {
        this.item = item
        val sent = item.isSent
        val s = if (sent) giftSentToastText else giftSentTagText
        giftButton.text = s
        // Once the gift is sent, the button is disabled, so the view stops delivering taps and no
        // second SendGift event is raised.
        giftButton.isEnabled = !sent
    }
}
