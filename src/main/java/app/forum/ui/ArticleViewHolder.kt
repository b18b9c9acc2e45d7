/*
 * Binds a forum article row: the content text plus the like, revenue and comment counts, each
 * formatted with formatInt. bindItem fills everything at once, while the three partial bind
 * methods can refresh a single figure for any ForumDisplayItem and skip items that are not
 * ArticleItem. The bound article is kept so that a tap on the like count hands it to onLiked.
 */
package app.forum.ui

import com.privolor.waveradio.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.forum2.ForumDisplayItem
import app.forum2.ListItemListener
import app.util.formatInt
import com.privolor.waveradio.dto.forum.Article
import com.privolor.waveradio.dto.forum.ForumPost

class ArticleViewHolder(itemView: View, onLiked: (ForumPost) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<ForumDisplayItem.ArticleItem>, ListItemListener {
    private val likeCountView: TextView = itemView.findViewById(R.id.like_count)!!
    private val titleTextView: TextView = itemView.findViewById(R.id.forum_comment_content_text)!!
    private val revenueTextView: TextView = itemView.findViewById(R.id.revenue_point)!!
    private val commentCountTextView: TextView = itemView.findViewById(R.id.comment_count)!!
    /**
     * Set by bindItem and bindLikeCount; the like click listener reads it, so a tap before either
     * has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var article: Article

    init {
        likeCountView.setOnClickListener {
            onLiked(article)
        }
    }

    override fun bindLikeCount(item: ForumDisplayItem<*>) {
        (item as? ForumDisplayItem.ArticleItem)?.let {
            this.article = it.article
            likeCountView.text = it.article.likeCount.formatInt()
            // A liked article shows the filled icon and any other shows the outlined one, placed
            // at the start edge of the count text.
            val drawableRes = if (it.article.isLiked) {
                R.drawable.ic_like_button
            } else {
                R.drawable.ic_like_border_button
            }
            likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
        }
    }

    override fun bindRevenue(item: ForumDisplayItem<*>) {
        (item as? ForumDisplayItem.ArticleItem)?.let { articleWrapper ->
            revenueTextView.text = articleWrapper.article.revenuePoint.formatInt()
            // A revenue refresh also rewrites the comment count, so both figures stay current
            // after this one call.
            bindCommentCount(item)
        }
    }

    override fun bindCommentCount(item: ForumDisplayItem<*>) {
        if (item is ForumDisplayItem.ArticleItem) {
            commentCountTextView.text = item.article.commentCount.formatInt()
        }
    }

    override fun bindItem(item: ForumDisplayItem.ArticleItem) {
        article = item.article
        titleTextView.text = item.article.content
        bindCommentCount(item)
        bindLikeCount(item)
        bindRevenue(item)
    }
}
