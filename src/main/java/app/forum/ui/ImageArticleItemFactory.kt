/*
 * Provides the row type, the item_forum_image layout and a ForumImageViewHolder for forum image
 * articles, handing that holder two callbacks: onImageClicked, which takes the ImageArticle, and
 * onLiked, which takes any ForumPost.
 */
package app.forum.ui

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.forum2.ForumDisplayItem
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ImageArticle

/**
 * For show forum ImagePost
 * @see Article
 * @see ImageArticle
 */
class ImageArticleItemFactory(
    private val onImageClicked: (ImageArticle) -> Unit,
    private val onLiked: (ForumPost) -> Unit
) : ItemBuilder<ForumDisplayItem.ImageArticleItem> {
    override fun getItemType() = ForumDisplayItem.ImageArticleItem::class.java

    override fun getLayoutId() = R.layout.item_forum_image

    override fun createViewHolder(itemView: View): ItemHolder<ForumDisplayItem.ImageArticleItem> {
        return ForumImageViewHolder(itemView, onImageClicked, onLiked)
    }
}
