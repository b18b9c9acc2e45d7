/*
 * Supplies comment rows to the adapter. getItemType and getLayoutId tie CommentItem to
 * row_live_comment, and createViewHolder wraps each inflated view in a LiveCommentViewHolder that
 * gets the config, two display flags and five callbacks.
 */
package com.privolor.waveradio.live.view.message

import android.net.Uri
import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import com.privolor.waveradio.dto.pubnub.LiveComment

class CommentItemFactory(
    private val config: Config,
    private val ignoreField: Boolean = false,
    private val isVideoMode: Boolean = false,
    private val onAvatarClick: (UserDto) -> Unit,
    private val onLongClick: (LiveComment) -> Unit,
    private val onImageClick: (Uri) -> Unit,
    private val onMentionedUserClick: (String) -> Unit,
    private val onSendButtonClicked: (WishlistGiftDetail) -> Unit
) : ItemBuilder<LiveMessageItem.CommentItem> {
    override fun getItemType(): Class<LiveMessageItem.CommentItem> = LiveMessageItem.CommentItem::class.java
    override fun getLayoutId(): Int = R.layout.row_live_comment

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.CommentItem> {
        // ignoreField and isVideoMode are both Booleans passed by position, so their order here
        // must match LiveCommentViewHolder's parameters or the two would swap without a compile
        // error.
        return LiveCommentViewHolder(itemView, config, ignoreField, isVideoMode, onAvatarClick, onLongClick, onImageClick, onMentionedUserClick,onSendButtonClicked)
    }
}
