/*
 * Shows one image forum post in a RecyclerView row: the author's avatar and name, the shortened
 * text, the date, the first image as a thumbnail, the comment, like and revenue counts, and either
 * a live indicator or an avatar frame. bindItem fills every view and stores the post in the shared
 * `post` field. The click listeners, set up once in init, read that field only when tapped. The
 * ListItemListener methods refresh single counts and also overwrite `post`, so the adapter can
 * update counts without a full rebind. On the history page, a post under review disables the row's
 * clickable views and routes the more button to the review callback.
 */
package app.forum2

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.analytics2.ForumEvent
import app.di.ImageLoader
import app.forum2.ForumDisplayItem.ImageArticleItem
import app.util.DateFormatter
import app.util.ImageOptions
import app.util.formatInt
import app.util.formatLong
import app.util.getLocalizedString
import app.util.loadCircleImage
import app.util.setTrimmedText
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.forum.ImageArticle

class ImageArticleViewHolder(
    itemView: View,
    private val onAvatarClicked: (ImageArticle) -> Unit,
    private val onPostClicked: (ImageArticle) -> Unit,
    private val onMoreClicked: (ImageArticle) -> Unit,
    private val onReviewClicked: () -> Unit,
    private val onCommentClicked: (ImageArticle) -> Unit,
    private val onLikeClicked: (ImageArticle) -> Unit,
    private val analytics: FirebaseEventLogger,
    private val isHistoryPage: Boolean,
) : RecyclerView.ViewHolder(itemView),
    ItemHolder<ImageArticleItem>,
    ListItemListener {

    private val avatarImageView = itemView.findViewById<ImageView>(R.id.userAvatarImageView)!!
    private val nameTextView = itemView.findViewById<TextView>(R.id.userNameTextView)!!
    private val moreButton = itemView.findViewById<ImageButton>(R.id.moreButton)!!
    private val commentCountTextView = itemView.findViewById<TextView>(R.id.commentCountTextView)!!
    private val likeCountTextView = itemView.findViewById<TextView>(R.id.likeCountTextView)!!
    private val thumbnailImageView = itemView.findViewById<ImageView>(R.id.thumbnailImageView)!!
    private val liveGroup = itemView.findViewById<Group>(R.id.liveGroup)!!
    private val avatarFrameImageView = itemView.findViewById<ImageView>(R.id.avatarFrameImageView)!!
    private val contentTextView = itemView.findViewById<TextView>(R.id.contentTextView)!!
    private val revenueTextView = itemView.findViewById<TextView>(R.id.revenueTextView)!!
    private val dateTextView = itemView.findViewById<TextView>(R.id.dateTextView)!!

    /**
     * Written by bindItem and by each partial binder. A click that arrives before any bind would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var post: ImageArticle

    /**
     * These views are disabled together while a post is under review. moreButton is left out so it
     * stays tappable and can open the review callback.
     */
    private val clickableViews = listOf(
        itemView,
        avatarImageView,
        nameTextView,
        commentCountTextView,
        likeCountTextView
    )

    /**
     * Registered once per holder. Each lambda reads `post` at click time, so a recycled holder
     * reports the post it currently shows.
     */
    init {
        itemView.setOnClickListener { onPostClicked(post) }
        avatarImageView.setOnClickListener { onAvatarClicked(post) }
        nameTextView.setOnClickListener { onAvatarClicked(post) }
        commentCountTextView.setOnClickListener { onCommentClicked(post) }
        likeCountTextView.setOnClickListener { onLikeClicked(post) }
    }

    override fun bindItem(item: ImageArticleItem): Unit = itemView.run {
        post = item.imageArticle
        val user = item.imageArticle.author
        avatarImageView.loadCircleImage(user.avatarUrl())
        nameTextView.text = user.name
        val text = item.imageArticle.content
        val moreHint = getLocalizedString(itemView.context, "forum_post_hint_more")
        contentTextView.setTrimmedText(text, moreHint, 3, 56)
        dateTextView.text = DateFormatter.format(item.imageArticle.createdAt, context)

        // Only the first image is shown. When there are no images, the load is cleared so a
        // recycled holder does not keep the previous post's thumbnail.
        if (post.images.isNotEmpty()) {
            with(ImageLoader.with(itemView)) {
                asBitmap()
                    .load(post.images[0].mediumOrHigher())
                    .placeholder(R.drawable.ic_image_gray_50)
                    .error(R.drawable.ic_image_gray_50)
                    .apply(ImageOptions.smallRoundedOptions)
                    .into(thumbnailImageView)
            }
        } else {
            ImageLoader.with(itemView).clear(thumbnailImageView)
        }

        moreButton.run {
            if (isHistoryPage) {
                val isReviewing = post.isReviewing
                // Set on every bind in either direction, so a recycled holder bound to a post that
                // is not under review is enabled again.
                clickableViews.forEach { it.isEnabled = !isReviewing }
                setImageResource(reviewIconResId(isReviewing))
                // A new listener replaces the old one on each bind, and it captures isReviewing as
                // it was at bind time.
                setOnClickListener {
                    when {
                        isReviewing -> onReviewClicked()
                        else -> onMoreClicked(post)
                    }
                }
            } else {
                setOnClickListener { onMoreClicked(post) }
            }
        }

        bindCommentCount(item)
        bindLikeCount(item)
        bindRevenue(item)

        // A non-empty live id shows the live group and hides the frame. INVISIBLE keeps the
        // frame's layout space. The analytics event is logged on every bind of such a post,
        // including rebinds while scrolling.
        if (item.imageArticle.authorLiveId.isNotEmpty()) {
            liveGroup.visibility = View.VISIBLE
            avatarFrameImageView.visibility = View.INVISIBLE

            analytics.logAnalyticEvent(ForumEvent)
        } else {
            liveGroup.visibility = View.INVISIBLE
            avatarFrameImageView.visibility = View.VISIBLE
            with(ImageLoader.with(this)) {
                asBitmap()
                    .load(item.imageArticle.author.avatarFrameUrl())
                    .into(avatarFrameImageView)
            }
        }
    }

    /**
     * The safe cast makes items of any other display type a silent no-op. The same holds for the
     * two binders below.
     */
    override fun bindCommentCount(item: ForumDisplayItem<*>) {
        (item as? ImageArticleItem)?.let {
            post = it.imageArticle
            commentCountTextView.text = it.imageArticle.commentCount.formatInt()
        }
    }

    override fun bindLikeCount(item: ForumDisplayItem<*>) {
        (item as? ImageArticleItem)?.let {
            likeCountTextView.text = it.imageArticle.likeCount.formatInt()
            post = it.imageArticle
            // Filled thumb when liked, outline when not. It is placed at the start edge only, so
            // the other three drawables are cleared.
            val likeIconDrawable =
                if (it.imageArticle.isLiked) R.drawable.ic_thumb_up_24dp else R.drawable.ic_thumb_up_outline_24dp
            likeCountTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                likeIconDrawable, 0,
                0,
                0
            )
        }
    }

    override fun bindRevenue(item: ForumDisplayItem<*>) {
        (item as? ImageArticleItem)?.let {
            post = it.imageArticle
            revenueTextView.text = it.imageArticle.revenuePoint.formatInt()
            // Revenue updates also refresh the comment count, so a full bindItem sets the comment
            // text twice.
            bindCommentCount(item)
        }
    }
}
