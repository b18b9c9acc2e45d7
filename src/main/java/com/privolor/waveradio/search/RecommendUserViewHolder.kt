/*
 * Binds one recommended user to a list row and turns taps into ClickEvent values for the optional
 * onEvent callback. bindItem fills the description, name, avatar and invite button, and stores the
 * item that both click listeners read when tapped. refreshButton can be called on its own to
 * update only the invite button after a membership change.
 */
package com.privolor.waveradio.search

import app.adapter.items.ItemHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.live.LiveRecommendUser
import com.privolor.waveradio.util.customview.WaveButton
import app.bindingadapters.StringResolver
import app.bindingadapters.setDebouncedClickListener
import app.util.loadCircleImage
import kotlin.text.replaceRange

class RecommendUserViewHolder(
    onEvent: ((ClickEvent) -> Unit)?,
    itemView: View
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveRecommendUser> {
    private val button = itemView.findViewById<WaveButton>(R.id.actionButton)

    private val titleTextView = itemView.findViewById<TextView>(R.id.title)

    private val descriptionTextView = itemView.findViewById<TextView>(R.id.description)

    private val avatarImageView = itemView.findViewById<ImageView>(R.id.image)

    /**
     * Both button labels are resolved once per holder, so refreshButton only has to pick between
     * them.
     */
    private val invitedLabel = StringResolver.getLocalizedString(itemView.context, "privateroom_btn_invited")

    private val inviteLabel = StringResolver.getLocalizedString(itemView.context, "privateroom_btn_invite")

    /**
     * Set by bindItem or refreshButton, and one of them must run before any tap, since both
     * listeners read it.
     */
    private lateinit var item: LiveRecommendUser

    init {
        button.setDebouncedClickListener {
            // Members get no event from the button, which matches the disabled state refreshButton
            // gives them.
            if (!item.isMember) {
                onEvent?.invoke(ClickEvent(ClickEvent.EventType.Invite, item.user))
            }
        }
        itemView.setDebouncedClickListener {
            onEvent?.invoke(ClickEvent(ClickEvent.EventType.ShowProfile, item.user))
        }
    }

    override fun bindItem(item: LiveRecommendUser) {
        val context = itemView.context
        val description = item.user.description
        this.item = item

        // A description over 15 characters keeps its first 15 and ends in an ellipsis, so a
        // 20-character text becomes 18 characters in all. An empty description shows the localized
        // empty-intro text instead.
        val shortenDescription = when (description.length) {
            0 -> StringResolver.getLocalizedString(context, "intro_empty")
            in 1..15 -> description
            else -> description.replaceRange(15 until description.length, "...")
        }
        descriptionTextView.text = shortenDescription

        refreshButton(item)

        button.setTextColor(ContextCompat.getColorStateList(button.context, R.color.invite_button_text))
        button.setBackgroundResource(R.drawable.bg_invite_button)
        button.isVisible = true

        titleTextView.text = item.user.name
        // A missing URL still goes through the loader, which cancels the recycled row's request and
        // shows the default avatar.
        avatarImageView.loadCircleImage(item.user.avatarUrl())
    }

    fun refreshButton(item: LiveRecommendUser ) {
        this.item = item
        button.run {
            // When isMember is true, the button shows the invited label and is disabled; when it
            // is false, it shows the invite label and is enabled.
            text = if (item.isMember) invitedLabel else inviteLabel
            isEnabled = !item.isMember
        }
    }
}
