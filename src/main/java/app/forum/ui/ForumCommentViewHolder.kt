/*
 * Renders one forum comment: author avatar and frame, name, creation time and a body chosen by the
 * comment's type. bindItem records the author first, because the avatar and name click listeners
 * set up in init read it and hand it to onAvatarClicked. The two image types show text plus at
 * most one image, while every other type hides the image view and shows plain content.
 */
package app.forum.ui

import com.privolor.waveradio.R
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.util.DateFormatter
import app.util.loadAvatar
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.forum.ForumCommentType
import com.privolor.waveradio.dto.forum.ForumPostComment

class ForumCommentViewHolder(
    itemView: View,
    private val onAvatarClicked: (UserDto) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<ForumPostComment> {
    private val avatarImageView: ImageView = itemView.findViewById(R.id.forum_comment_avatar_image)!!
    private val nameTextView: TextView = itemView.findViewById(R.id.forum_comment_author_name)!!
    private val contentImageView: ImageView =
        itemView.findViewById(R.id.forum_comment_content_image)!!
    private val contentTextView: TextView = itemView.findViewById(R.id.forum_comment_content_text)!!
    private val avatarFrameImageView: ImageView = itemView.findViewById(R.id.broadcast_comment_avatar_frame_image)!!
    private val timeTextView: TextView = itemView.findViewById(R.id.time)!!
    private lateinit var author: UserDto

    init {
        avatarImageView.setOnClickListener {
            onAvatarClicked(author)
        }
        nameTextView.setOnClickListener {
            onAvatarClicked(author)
        }
    }

    /**
     * Uses the comment's i18nMessage rendered as colored HTML for this view's context; when
     * i18nMessage is null the text becomes null and the view shows nothing.
     */
    private fun bindI18nMessage(item: ForumPostComment) {
        val content = item.i18nMessage?.getColoredHtmlString(itemView.context)
        contentTextView.text = content
        // Only the first image is shown, loaded from its mediumOrHigher URL and scaled with
        // fitCenter; a null or empty list hides the image view so the row collapses.
        if (item.images.isNullOrEmpty().not()) {
            contentImageView.visibility = VISIBLE
            ImageLoader.with(itemView)
                .load(item.images!![0].mediumOrHigher())
                .fitCenter()
                .into(contentImageView)
        } else {
            contentImageView.visibility = GONE
        }
    }

    private fun bindContent(item: ForumPostComment) {
        // Same image handling as bindI18nMessage, but the text comes straight from content.
        contentTextView.text = item.content
        if (item.images.isNullOrEmpty().not()) {
            contentImageView.visibility = VISIBLE
            ImageLoader.with(itemView)
                .load(item.images!![0].mediumOrHigher())
                .fitCenter()
                .into(contentImageView)
        } else {
            contentImageView.visibility = GONE
        }
    }

    override fun bindItem(item: ForumPostComment) {
        author = item.author
        when (item.type) {
            ForumCommentType.ImageMessage -> {
                bindContent(item)
            }
            ForumCommentType.ImageI18NMessage -> {
                bindI18nMessage(item)
            }
            else -> {
                contentImageView.visibility = GONE
                contentTextView.text = item.content
            }
        }
        avatarImageView.loadAvatar(author.avatarUrl())
        // With no frame URL, the frame view is cleared, so a recycled holder does not show an
        // earlier author's frame.
        val frameUrl = author.avatarFrameUrl()
        if (frameUrl != null) {
            ImageLoader.with(itemView)
                .asBitmap()
                .load(frameUrl)
                .into(avatarFrameImageView)
        } else {
            ImageLoader.with(itemView).clear(avatarFrameImageView)
        }
        nameTextView.text = author.name
        timeTextView.text = DateFormatter.formatDate(item.createdAt, itemView.context)
    }
}
