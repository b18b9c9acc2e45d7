/*
 * Binds one user search result into a list row with a name, a shortened description, a round
 * avatar and an optional follow button, and turns taps into ClickEvent callbacks. The constructor
 * wires both click listeners once. bindItem then fills the views and, when showFollow is set,
 * hands off to updateFollowButton. Both listeners read the item stored by the last bind, so the
 * row must be bound before it can be tapped.
 */
package com.privolor.waveradio.search

import app.adapter.items.ItemHolder
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.StringResolver
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.customview.WaveButton
import ui.items.SearchResultItem
import app.util.getLocalizedString
import app.util.loadCircleImage

class SearchUserViewHolder(
    eventListener: ((ClickEvent) -> Unit)?,
    itemView: View
) : RecyclerView.ViewHolder(itemView), ItemHolder<SearchResultItem> {

    private val followButton: WaveButton = itemView.findViewById(R.id.follow_button)
    private val name: TextView = itemView.findViewById(R.id.name)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val avatar: ImageView = itemView.findViewById(R.id.avatar)
    /**
     * Set by bindItem and updateFollowButton; a click before either has run would read it
     * uninitialised and throw.
     */
    private lateinit var item: SearchResultItem

    init {
        followButton.setOnClickListener { view: View? ->
            onFollowClicked(this, eventListener, view)
        }
        itemView.setOnClickListener { view: View? ->
            onProfileClicked(eventListener, this, view)
        }
    }

    override fun bindItem(item: SearchResultItem) {
        this.item = item
        val ctx = itemView.context
        name.text = item.user.name

        // Empty descriptions show a placeholder, long ones are cut to 15 characters plus "..."
        description.text = item.user.description.let {
            val des: String
            // For example, a 20-character text keeps characters 0 to 14 and becomes 18 characters
            // long.
            when (it.length) {
                0 -> des = StringResolver.getLocalizedString(ctx, "intro_empty")
                in 1..15 -> des = it
                else -> des = it.replaceRange(15 until it.length, "...")
            }
            des
        }
        val avatarUrl: Uri? = item.user.avatarUrl()
        // A missing URL still goes through the loader, so the recycled row shows the default avatar.
        avatar.loadCircleImage(avatarUrl)
        // Set on every bind because rows are reused, and GONE also frees the button's space in the
        // row.
        followButton.visibility = if (item.showFollow) View.VISIBLE else View.GONE
        if (item.showFollow) {
            updateFollowButton(item)
        }
    }

    fun updateFollowButton(item: SearchResultItem) {
        this.item = item
        // Destructuring takes component1 of the item as the user whose follow state picks both the
        // label key and the selected state.
        val (user) = item
        val label = if (user.followState == UserDto.FollowState.Following) "btn_following" else "btn_follow"
        val ctx = itemView.context
        followButton.text = getLocalizedString(ctx, label)
        followButton.isSelected =
            user.followState == UserDto.FollowState.Following
        // The button is forced visible here, so calling this method directly shows it even when
        // showFollow is false.
        followButton.visibility = View.VISIBLE
    }

    companion object {
        private fun onFollowClicked(
            holder: SearchUserViewHolder,
            eventListener: ((ClickEvent) -> Unit)?,
            view: View?
        ) {
            // Only a user who is not already followed triggers Follow; tapping while Following
            // sends nothing, and this holder raises no unfollow event.
            if (holder.item.user.followState != UserDto.FollowState.Following) {
                eventListener?.invoke(
                    ClickEvent(
                        ClickEvent.EventType.Follow,
                        holder.item.user
                    )
                )
            }
        }

        private fun onProfileClicked(
            eventListener: ((ClickEvent) -> Unit)?,
            holder: SearchUserViewHolder,
            view: View?
        ) {
            eventListener?.invoke(ClickEvent(ClickEvent.EventType.ShowProfile, holder.item.user))
        }
    }
}
