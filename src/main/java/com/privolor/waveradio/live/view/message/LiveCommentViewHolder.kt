/*
 * The card adapter is made once per holder and attached in init with a horizontal layout, and
 * bindItem then feeds it each comment's wishes. Holders are recycled, so bindItem sets the avatar,
 * texts, listeners, image visibility and card list on every bind rather than relying on earlier
 * state. Send clicks on a card reach onSendButtonClicked through the adapter, not through
 * bindItem.
 */
package com.privolor.waveradio.live.view.message

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.util.loadCircleImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import com.privolor.waveradio.dto.pubnub.LiveComment

/**
 * A listener's comment row: avatar, name and text, with the comment's image when it has one. The
 * avatar opens the author, a long press reports the comment, a tap on the image opens it. A wish the streamer sent shows
 * its gift cards, each with its send button.
 */
class LiveCommentViewHolder(
    itemView: View,
    private val config: Config,
    private val ignoreField: Boolean,
    private val isVideoMode: Boolean,
    private val onAvatarClick: (UserDto) -> Unit,
    private val onLongClick: (LiveComment) -> Unit,
    private val onImageClick: (Uri) -> Unit,
    private val onMentionedUserClick: (String) -> Unit,
    private val onSendButtonClicked: (WishlistGiftDetail) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<LiveMessageItem.CommentItem> {

    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image_view)
    private val nameTextView: TextView = itemView.findViewById(R.id.name_text_view)
    private val messageTextView: TextView = itemView.findViewById(R.id.message_text_view)
    private val imageView: ImageView = itemView.findViewById(R.id.image_view)
    private val cardList: RecyclerView = itemView.findViewById(R.id.card_list)
    private val cards = WishlistCardAdapter(onSendButtonClicked)

    init {
        cardList.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        cardList.adapter = cards
    }

    override fun bindItem(item: LiveMessageItem.CommentItem) {
        val comment = item.comment
        avatarImageView.loadCircleImage(comment.userDto.avatarUrl())
        avatarImageView.setOnClickListener { onAvatarClick(comment.userDto) }
        nameTextView.text = comment.userDto.name
        messageTextView.text = comment.message
        // Returning true consumes the long press, so no ordinary click follows it.
        itemView.setOnLongClickListener { onLongClick(comment); true }
        // This is null when the comment has no image info or no origin URI, and then the image
        // view is hidden.
        val image = comment.imageInfo?.origin
        imageView.isVisible = image != null
        image?.let { uri ->
            ImageLoader.with(itemView).load(uri).into(imageView)
            imageView.setOnClickListener { onImageClick(uri) }
        }
        // A null card list counts as empty: the list is hidden and an empty list is submitted,
        // which clears cards left from an earlier bind.
        val wishes = comment.cards.orEmpty()
        cardList.isVisible = wishes.isNotEmpty()
        // Each wish is wrapped as display data with the flag set to true.
        cards.submitList(wishes.map { WishlistCardAdapter.DisplayData(it, true) })
    }
}
