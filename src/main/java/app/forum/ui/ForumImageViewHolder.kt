/*
 * Binds one image forum article into a list row: its first image, text, like count with a filled
 * or outlined icon, revenue points and comment count. bindItem does a full bind and then calls the
 * partial binders, which the list can also call alone to refresh a single figure. The partial
 * binders accept any ForumDisplayItem and ignore items that are not ImageArticleItem. Clicks on
 * the image and the like count go to the constructor callbacks, with the article bound last.
 */
package app.forum.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.di.ImageLoader
import app.forum2.ForumDisplayItem
import app.forum2.ForumDisplayItem.ImageArticleItem
import app.forum2.ListItemListener
import app.util.formatInt
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ImageArticle

class ForumImageViewHolder(
    itemView: View,
    private val onImageClicked: (ImageArticle) -> Unit,
    private val onLiked: (ForumPost) -> Unit,
) : RecyclerView.ViewHolder(itemView), ItemHolder<ImageArticleItem>, ListItemListener {

    /**
     * Set by bindItem and bindLikeCount. A click before either has run would throw, because the
     * listeners read it.
     */
    private lateinit var imageArticle: ImageArticle
    /**
     * The non-null assertions make construction fail at once if the inflated layout lacks any of
     * these ids.
     */
    private val imageView: ImageView = itemView.findViewById(R.id.image)!!
    private val likeView: TextView = itemView.findViewById(R.id.like)!!
    private val contentView: TextView = itemView.findViewById(R.id.tv_content)!!
    private val revenueView: TextView = itemView.findViewById(R.id.revenue)!!
    private val commentCountView: TextView = itemView.findViewById(R.id.comment)!!

    init {
        // Listeners are set once per holder and read imageArticle only at click time, so a
        // recycled holder reports whichever article it was bound to last.
        imageView.setOnClickListener {
            onImageClicked(imageArticle)
        }
        likeView.setOnClickListener {
            onLiked(imageArticle)
        }
    }

    override fun bindLikeCount(item: ForumDisplayItem<*>) {
        if (item is ImageArticleItem) {
            // Storing the article here means a like click after a like-only rebind passes the post
            // with its updated likeCount and isLiked to onLiked.
            imageArticle = item.imageArticle
            likeView.text = item.imageArticle.likeCount.formatInt()
            val drawableResource = if (item.imageArticle.isLiked) {
                R.drawable.ic_like_forum_filled
            } else {
                R.drawable.ic_like_forum_outlined
            }
            // The drawable goes on the start side, so left in left-to-right layouts and right in
            // right-to-left ones; the zeros leave the other sides empty.
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResource, 0, 0, 0)
        }
    }

    override fun bindRevenue(item: ForumDisplayItem<*>) {
        if (item is ImageArticleItem) {
            revenueView.text = item.imageArticle.revenuePoint.formatInt()
            // A revenue refresh also refreshes the comment count.
            bindCommentCount(item)
        }
    }

    override fun bindCommentCount(item: ForumDisplayItem<*>) {
        if (item is ImageArticleItem) {
            commentCountView.text = item.imageArticle.commentCount.formatInt()
        }
    }

    override fun bindItem(item: ImageArticleItem) {
        val imageArticleLastItem = item
        val context = itemView
        imageArticle = imageArticleLastItem.imageArticle
        // Only the first image's origin is loaded; with no images the view is GONE so the row
        // collapses instead of leaving a blank area.
        if (item.imageArticle.images.isNotEmpty()) {
            imageView.visibility = View.VISIBLE
            ImageLoader.with(context)
                .load(item.imageArticle.images[0].origin)
                .into(imageView)
        } else {
            imageView.visibility = View.GONE
        }
        contentView.text = item.imageArticle.content
        bindLikeCount(item)
        bindRevenue(item)
        bindCommentCount(item)
    }
}
