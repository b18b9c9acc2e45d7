/*
 * Shows a compact follow prompt for a live-room follow request: an avatar, a "follow" label with
 * the user's name, and a styled action button. bindItem stores the item and logs impression
 * analytics. The click listener, wired once in init, reads the stored item when tapped, so it
 * reports the user and sign-up event of the most recently bound item.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowRequestSignUpEvent
import app.analytics2.FollowUserEventFrom
import app.analytics2.FollowUserImpressionEvents
import app.bindingadapters.StringResolver
import app.bindingadapters.setDebouncedClickListener
import app.util.loadCircleImage
import app.util.setLocalizedText
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.pubnub.ColorInfo

class FollowButtonViewHolder(itemView: View, private val onFollowClicked: ((UserDto, FollowRequestSignUpEvent?) -> Unit), private val analytics: FirebaseEventLogger) :RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.FollowRequestItem> {
    private val actionBtn: TextView = itemView.findViewById(R.id.actionButton)
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatarImageView)
    private val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    private val borderView: GradientBorderView = itemView.findViewById(R.id.borderView)
    /**
     * Set only in bindItem, so a click that arrives before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestItem: LiveMessageItem.FollowRequestItem

    init {
        // Registered once per holder rather than per bind. It reads requestItem at click time, so
        // a recycled holder acts on its current item, not the one it held when it was created.
        actionBtn.setDebouncedClickListener {
            onFollowClicked(requestItem.userDto, requestItem.messageType.signUpEvent)
            analytics.logAnalyticEvent(requestItem.messageType.clickEvent)
            requestItem.userDto
        }
    }

    override fun bindItem(item: LiveMessageItem.FollowRequestItem) {
        this.requestItem = item
        val dto = item.userDto

        // Logged on every bind, so an item scrolled off and back on screen logs its impression
        // again.
        analytics.logAnalyticEvent(item.messageType.impressionEvent)

        avatarImageView.loadCircleImage(dto.avatarUrl())
        var localized = StringResolver.getLocalizedString(itemView.context, "btn_follow")
        nameTextView.text = "$localized ${dto.name}"

        actionBtn.setBackgroundResource(R.drawable.bg_round_corner_7_solid_primary_button_color)
        // The threshold is strict: a duration of 90 picks the follow-me key, while exactly 60
        // falls back to btn_follow.
        actionBtn.setLocalizedText(
            if (item.messageType.duration > 60) "live_room_automessage_followme_btn" else "btn_follow",
        )

        borderView.setRadiusDP(14)
        borderView.setColors(listOf(ColorInfo("#000000", 0f, 0.4f)), listOf(ColorInfo("#00CCCC", 0f, 1f)))

        // This impression is logged in addition to the message type's own impression, and only
        // when the shown user is not already followed.
        if (!dto.isFollowing()) {
            analytics.logAnalyticEvent(FollowUserImpressionEvents(followUserEventFrom = FollowUserEventFrom.FromLiveRoom, userId = dto.id))
        }
    }
}
