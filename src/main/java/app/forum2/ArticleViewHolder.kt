/*
 * Binds a forum article to one row of a recycler list. bindItem fills in the avatar, name, trimmed
 * content, counts, date and either the live badge or the avatar frame, while bindLikeCount,
 * bindRevenue and bindCommentCount refresh single fields on partial updates. Every bind stores the
 * article in post, and the click listeners set once in init read post at click time, so they act
 * on the article bound last. On history pages the article's review state decides whether the row
 * is enabled and where the more button leads.
 */
package app.forum2

import com.privolor.waveradio.R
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
import app.forum2.ForumDisplayItem.ArticleItem
import app.util.DateFormatter
import app.util.TextViewStyles
import app.util.formatInt
import app.util.getLocalizedString
import app.util.loadCircleImage
import com.privolor.waveradio.dto.forum.Article

/**
 * onReviewClicked takes no argument, unlike the other callbacks, which all receive the bound
 * article.
 */
class ArticleViewHolder(
    itemView: View,
    private val onAvatarClicked: (Article) -> Unit,
    private val onPostClicked: (Article) -> Unit,
    private val onMoreClicked: (Article) -> Unit,
    private val onReviewClicked: () -> Unit,
    private val onCommentClicked: (Article) -> Unit,
    private val onLikeClicked: (Article) -> Unit,
    private val analytics: FirebaseEventLogger,
    private val isHistoryPage: Boolean
) : RecyclerView.ViewHolder(itemView), ItemHolder<ArticleItem>, ListItemListener {

    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatar_image_view)!!
    private val nameTextView: TextView = itemView.findViewById(R.id.name_text_view)!!
    private val moreButton: ImageButton = itemView.findViewById(R.id.more_button)!!
    private val commentCountTextView: TextView = itemView.findViewById(R.id.comment_count_text_view)!!
    private val likeCountTextView: TextView = itemView.findViewById(R.id.like_count_text_view)!!
    private val contentTextView: TextView = itemView.findViewById(R.id.content_text_view)!!
    private val liveBadgeGroup: Group = itemView.findViewById(R.id.live_badge_group)!!
    private val avatarFrameImageView: ImageView = itemView.findViewById(R.id.avatar_frame_image_view)!!
    private val revenueTextView: TextView = itemView.findViewById(R.id.revenue_text_view)!!
    private val dateTextView: TextView = itemView.findViewById(R.id.date_text_view)!!
    /**
     * These views are enabled or disabled together by review state; moreButton is left out, so it
     * stays tappable while the rest of the row is disabled.
     */
    private val clickableViews = listOf(itemView, avatarImageView, nameTextView, commentCountTextView, likeCountTextView)

    /**
     * Listeners are attached once per holder rather than on every bind, so rebinding a recycled
     * row does not add handlers.
     */
    init {
        itemView.setOnClickListener { post?.let { onPostClicked(it) } }
        avatarImageView.setOnClickListener { post?.let { onAvatarClicked(it) } }
        nameTextView.setOnClickListener { post?.let { onAvatarClicked(it) } }
        commentCountTextView.setOnClickListener { post?.let { onCommentClicked(it) } }
        likeCountTextView.setOnClickListener { post?.let { onLikeClicked(it) } }
    }

    private lateinit var post: Article

    /**
     * Items that are not ArticleItem are ignored through the safe cast; the start drawable
     * switches between ic_like and ic_like_empty by isLiked.
     */
    override fun bindLikeCount(item: ForumDisplayItem<*>) {
        (item as? ArticleItem)?.let {
            likeCountTextView.text = it.article.likeCount.formatInt()
            post = it.article
            val likeIconResId = if (it.article.isLiked) R.drawable.ic_like else R.drawable.ic_like_empty
            likeCountTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(likeIconResId, 0, 0, 0)
        }
    }

    /**
     * Also calls bindCommentCount, so one revenue update refreshes both the revenue and comment
     * counters.
     */
    override fun bindRevenue(item: ForumDisplayItem<*>) {
        (item as? ArticleItem)?.let {
            post = it.article
            revenueTextView.text = it.article.revenuePoint.formatInt()
            bindCommentCount(item)
        }
    }

    override fun bindCommentCount(item: ForumDisplayItem<*>) {
        (item as? ArticleItem)?.let {
            post = it.article
            commentCountTextView.text = it.article.commentCount.formatInt()
        }
    }

    /**
     * post is assigned before anything else because the history-page branch below and the click
     * listeners read it.
     */
    override fun bindItem(item: ArticleItem) {
        val context = itemView.context
        val article = item.article
        post = article
        val author = article.author

        avatarImageView.loadCircleImage(author.avatarUrl())

        nameTextView.text = author.name
        val trimmedContent = article.content
        TextViewStyles.setTrimmedText(
            contentTextView,
            trimmedContent,
            getLocalizedString(context, "forum_post_hint_more"),
            DEFAULT_CONTENT_MAX_LINES,
            DEFAULT_CONTENT_MAX_LETTERS
        )

        val likeCount = article.likeCount
        likeCountTextView.text = likeCount.formatInt()
        dateTextView.text = DateFormatter.format(article.createdAt, itemView.context)

        // isReviewing is captured when the row is bound, so the more-button lambda keeps that
        // state until the next bind, even if the article changes meanwhile.
        if (isHistoryPage) {
            val isReviewing = post.isReviewing
            clickableViews.forEach { it.isEnabled = !isReviewing }
            moreButton.setImageResource(reviewIconResId(isReviewing))
            moreButton.setOnClickListener {
                if (isReviewing) {
                    onReviewClicked()
                } else {
                    onMoreClicked(post)
                }
            }
        } else {
            moreButton.setOnClickListener { onMoreClicked(post) }
        }

        // Together these set the like count and icon, the revenue and, through bindRevenue, the
        // comment count.
        bindLikeCount(item)
        bindRevenue(item)

        // A non-empty live id shows the badge group and hides the frame with INVISIBLE, which
        // keeps its layout space; the analytics event fires on every such bind, including rebinds
        // of recycled rows.
        if (item.article.authorLiveId.isNotEmpty()) {
            liveBadgeGroup.visibility = View.VISIBLE
            avatarFrameImageView.visibility = View.INVISIBLE
            analytics.logAnalyticEvent(ForumEvent)
        } else {
            liveBadgeGroup.visibility = View.INVISIBLE
            avatarFrameImageView.visibility = View.VISIBLE
            ImageLoader.with(itemView).asBitmap().load(item.article.author.avatarFrameUrl()).into(avatarFrameImageView)
        }

    }

    companion object {
        /**
         * Passed to setTrimmedText together with the localized forum_post_hint_more text, which is
         * used as the hint for content beyond these limits.
         */
        private const val DEFAULT_CONTENT_MAX_LINES = 3
        private const val DEFAULT_CONTENT_MAX_LETTERS = 56
    }
}
