/*
 * Tells the adapter to show each ForumPostComment with the item_broadcast_comment layout and a
 * ForumCommentViewHolder, passing along onAvatarClicked so that taps on a comment's author avatar
 * or name reach the caller.
 */
package app.forum.ui

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.forum.ForumPostComment

/**
 * Just responsible for present a comment to user, including image and text.
 */
class ForumCommentItemFactory(private val onAvatarClicked: (UserDto) -> Unit) :
    ItemBuilder<ForumPostComment> {
    override fun getItemType() = ForumPostComment::class.java
    override fun getLayoutId() = R.layout.item_broadcast_comment

    override fun createViewHolder(itemView: View): ItemHolder<ForumPostComment> {
        return ForumCommentViewHolder(itemView, onAvatarClicked)
    }


}
