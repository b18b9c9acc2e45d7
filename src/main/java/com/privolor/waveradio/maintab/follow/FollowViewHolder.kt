/*
 * Binds a FollowItemModel to a list row with an avatar, a name, a follow control and a
 * notification icon, and turns taps into FollowAction values for the supplied listener. bindItem
 * fills in the avatar and name, then hands off to updateFollowState. updateFollowState can also be
 * called on its own to refresh only the follow control and the notify icon. Both methods store the
 * current user, which the click handlers read, so a row must be bound before any tap.
 */
package com.privolor.waveradio.maintab.follow

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.adapter.items.ItemHolder
import app.util.getLocalizedString
import app.util.loadCircleImage
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import follow.items.FollowItemModel

class FollowViewHolder(itemView: View, private val clickListener: (FollowAction) -> Unit): RecyclerView.ViewHolder(itemView), ItemHolder<FollowItemModel> {
    /**
     * Set by both bindItem and updateFollowState and read by both click handlers.
     */
    private lateinit var user: UserDto

    private val followLayout: FrameLayout = itemView.findViewById(R.id.follow_layout)!!
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avt_img)!!

    private val nameView: TextView = itemView.findViewById(R.id.nameText)!!
    /**
     * A nullable lookup, so layouts without this view skip the label update in updateFollowState.
     */
    private val followButton = itemView.findViewById<TextView?>(R.id.follow_button)

    init {
        followLayout.setOnClickListener { onFollowClick(it) }
        itemView.setOnClickListener { onItemClick(it) }
    }

    private fun onFollowClick(view: View) {
        // A user who is currently Following produces UnFollow, and every other follow state
        // produces Follow. The holder never changes followState itself, so the row changes only
        // when updateFollowState gets a new item.
        val click = if (user.followState == UserDto.FollowState.Following) FollowAction.UnFollow(user)
                    else FollowAction.Follow(user)
        clickListener.invoke(click)
    }

    private fun onItemClick(view: View) {
        clickListener.invoke(FollowAction.ShowProfile(user))
    }

    private fun updateNotifyIcon(item: FollowItemModel) {
        val userInfo = item.userInfo
        // A null personalNotification or an unmatched status gives 0, which leaves the end slot
        // empty.
        val id = when(userInfo.personalNotification?.getStatus()) {
            PersonalNotifyDto.Status.Enable -> R.drawable.round_notifications_active_15_green
            PersonalNotifyDto.Status.Disable -> R.drawable.round_notifications_active_15_gray
            PersonalNotifyDto.Status.Custom -> R.drawable.round_notifications_active_15_yellow
            else -> 0
        }
        // Only the end slot gets an icon, and the start, top and bottom drawables are cleared.
        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, id, 0)
    }

    override fun bindItem(item: FollowItemModel) {
        val user = item.user
        this.user = user
        avatarImageView.loadCircleImage(user.avatarUrl())
        // A blank name hides the view entirely instead of showing empty text.
        if (user.name.isNotBlank()) {
            nameView.visibility = View.VISIBLE
            nameView.text = user.name
        } else {
            nameView.visibility = View.GONE
        }

        updateFollowState(item)
    }

    /**
     * Refreshes the follow control and notify icon without reloading the avatar and name.
     */
    fun updateFollowState(item: FollowItemModel) {
        val selfId = item.selfId
        val user = item.user
        this.user = user
        // No follow control on the user's own entry
        if (selfId == user.id) {
            followLayout.visibility = View.GONE
        } else {
            followLayout.visibility = View.VISIBLE
            // isSelected is true exactly when the user is Following, and the button label below
            // follows the same test.
            followLayout.isSelected = user.followState == UserDto.FollowState.Following
        }
        followButton?.let {
            val text = if (user.followState == UserDto.FollowState.Following) {
                // Following shows a check icon after the label. Otherwise the icon is cleared, so
                // a recycled row keeps no stale icon.
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.done_14_white, 0)
                getLocalizedString(this.itemView.context, "btn_following")
            } else {
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                getLocalizedString(this.itemView.context, "btn_follow")
            }

            it.text = text
            it.isSelected = user.followState == UserDto.FollowState.Following
        }

        // The notify icon is refreshed on every follow-state update, including calls made without
        // bindItem.
        updateNotifyIcon(item)
    }
}
