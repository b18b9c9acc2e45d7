/*
 * Wraps forum posts as list items for a diffing adapter. toDisplayItems turns each ForumPost
 * subtype into its matching item and drops UnSupport posts. Article and image items match by post
 * id in isSameItem. When content differs, getChangePayload returns a change enum whose
 * diffFunction rebinds one counter on a holder that implements ListItemListener; otherwise it
 * returns null.
 */
package app.forum2

import app.adapter.items.ItemDiffer
import app.adapter.items.ItemHolder
import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.forum.Article
import com.privolor.waveradio.dto.forum.ForumPost
import com.privolor.waveradio.dto.forum.ImageArticle
import com.privolor.waveradio.dto.forum.UnSupport

/**
 * The self-referencing type parameter T makes each subclass compare only against its own type in
 * isSameItem and getChangePayload.
 */
sealed class ForumDisplayItem<T : ForumDisplayItem<T>> : DiffItem<T> {
    companion object {
        /**
         * This when is an expression with no else branch, so the compiler requires it to cover
         * every ForumPost case it knows.
         */
        fun toDisplayItem(post: ForumPost): ForumDisplayItem<*> = when (post) {
            is Article -> ArticleItem(post)
            is ImageArticle -> ImageArticleItem(post)
            is UnSupport -> UnSupportItem(post)
        }

        // Unsupported posts are left out of the list.
        fun toDisplayItems(posts: List<ForumPost>): List<ForumDisplayItem<*>> {
            // UnSupport posts are filtered out before mapping, so toDisplayItem still builds an
            // UnSupportItem when called directly.
            return posts.filterNot { it is UnSupport }.map { toDisplayItem(it) }
        }
    }

    data class ArticleItem(val article: Article) : ForumDisplayItem<ArticleItem>() {
        /**
         * Identity is only the id, so an edited post with the same id counts as a content change
         * rather than a removal and an insertion.
         */
        override fun isSameItem(item: ArticleItem): Boolean = item.article.id == article.id

        override fun getChangePayload(item: ArticleItem): Any? {
            // Returns null when contents are equal, so a rebind with no changed field carries no
            // payload. If more than one counter changes, no payload is returned so the whole row
            // is rebound.
            if (isSameContent(item)) return null
            if (listOf(
                    item.article.likeCount != article.likeCount,
                    item.article.revenuePoint != article.revenuePoint,
                    item.article.commentCount != article.commentCount
                ).count { it } > 1) return null
            // At this point at most one counter differs. If none does, some other field changed,
            // and null rebinds the whole row. For example, likeCount going from 5 to 6 alone
            // yields Liked.
            return when {
                item.article.likeCount != article.likeCount -> ArticleChangeType.Liked
                item.article.revenuePoint != article.revenuePoint -> ArticleChangeType.Point
                item.article.commentCount != article.commentCount -> ArticleChangeType.CommentCount
                else -> null
            }
        }

        /**
         * Each constant carries the rebind action for one counter. The safe cast makes the action
         * do nothing when the holder does not implement ListItemListener.
         */
        enum class ArticleChangeType(override val diffFunction: (ItemHolder<Any>, ArticleItem) -> Unit) :
            ItemDiffer<ArticleItem, ItemHolder<Any>> {
            Liked({ vh, item -> (vh as? ListItemListener)?.bindLikeCount(item) }),
            Point({ vh, item ->(vh as? ListItemListener)?.bindRevenue(item)}),
            CommentCount({ vh, item -> (vh as? ListItemListener)?.bindCommentCount(item)})
        }
    }

    data class ImageArticleItem(val imageArticle: ImageArticle) : ForumDisplayItem<ImageArticleItem>() {
        override fun isSameItem(item: ImageArticleItem): Boolean = item.imageArticle.id == imageArticle.id

        override fun getChangePayload(item: ImageArticleItem): Any? {
            // Same as ArticleItem: several changed counters rebind the whole row, else likes,
            // then points, then comments.
            if (isSameContent(item)) return null
            if (listOf(
                    item.imageArticle.likeCount != imageArticle.likeCount,
                    item.imageArticle.revenuePoint != imageArticle.revenuePoint,
                    item.imageArticle.commentCount != imageArticle.commentCount
                ).count { it } > 1) return null
            // As in ArticleItem, if no counter differs here, another field changed and null forces
            // a full rebind.
            return when {
                item.imageArticle.likeCount != imageArticle.likeCount -> ImageArticleChangeType.Liked
                item.imageArticle.revenuePoint != imageArticle.revenuePoint -> ImageArticleChangeType.Point
                item.imageArticle.commentCount != imageArticle.commentCount -> ImageArticleChangeType.CommentCount
                else -> null
            }
        }
        /**
         * Mirrors ArticleChangeType, but passes ImageArticleItem to the ListItemListener bind
         * methods.
         */
        enum class ImageArticleChangeType(override val diffFunction: (ItemHolder<Any>, ImageArticleItem) -> Unit) :
            ItemDiffer<ImageArticleItem, ItemHolder<Any>> {
            Liked({ vh, item -> (vh as? ListItemListener)?.bindLikeCount(item) }),
            Point({ vh, item ->(vh as? ListItemListener)?.bindRevenue(item)}),
            CommentCount({ vh, item -> (vh as? ListItemListener)?.bindCommentCount(item)})
        }

    }

    data class UnSupportItem(val unSupport: UnSupport) : ForumDisplayItem<UnSupportItem>() {
        /**
         * Never gives a payload, so any content change rebinds the whole row.
         */
        override fun getChangePayload(item: UnSupportItem): Any? = null
    }
}
