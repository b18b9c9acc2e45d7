/*
 * Supplies the adapter with the row type, layout and holder for forum text articles: each
 * ArticleItem row is inflated from item_forum_article and bound by an ArticleViewHolder that
 * passes like taps on to onLiked.
 */
package app.forum.ui

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.forum2.ForumDisplayItem
import com.privolor.waveradio.dto.forum.ForumPost

/**
 * For show forum TextPost
 * @see ImageArticle
 */
class ArticleLikeItemFactory(private val onLiked: (ForumPost) -> Unit) :
    ItemBuilder<ForumDisplayItem.ArticleItem> {
    override fun getItemType() =
        ForumDisplayItem.ArticleItem::class.java

    override fun getLayoutId() = R.layout.item_forum_article

    override fun createViewHolder(itemView: View): ItemHolder<ForumDisplayItem.ArticleItem> {
        return ArticleViewHolder(itemView, onLiked)
    }
}
