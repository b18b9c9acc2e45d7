/*
 * Supplies the list adapter with holders for image articles: it registers ImageArticleItem as its
 * item type, inflates layout item_post_2 and creates one ImageArticleViewHolder per view.
 */
package app.forum2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import app.forum2.ForumDisplayItem.ImageArticleItem
import com.privolor.waveradio.dto.forum.ImageArticle
import com.privolor.waveradio.R

class ArticleViewHolderFactory(
    private val onAvatarClicked: (ImageArticle) -> Unit,
    private val onPostClicked: (ImageArticle) -> Unit,
    private val onMoreClicked: (ImageArticle) -> Unit,
    private val onReviewClicked: () -> Unit,
    private val onCommentClicked: (ImageArticle) -> Unit,
    private val onLikeClicked: (ImageArticle) -> Unit,
    private val analytics: FirebaseEventLogger,
    private val isHistoryPage: Boolean
) : ItemBuilder<ImageArticleItem> {
    override fun getItemType(): Class<ImageArticleItem> = ImageArticleItem::class.java
    override fun getLayoutId(): Int = R.layout.item_post_2

    /**
     * All callbacks, the analytics logger and the history flag are passed through unchanged, so
     * every holder built here shares the same handlers.
     */
    override fun createViewHolder(itemView: View): ItemHolder<ImageArticleItem> =
        ImageArticleViewHolder(itemView, onAvatarClicked, onPostClicked, onMoreClicked, onReviewClicked, onCommentClicked, onLikeClicked, analytics, isHistoryPage)
}
