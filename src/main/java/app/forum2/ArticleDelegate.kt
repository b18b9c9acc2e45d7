/*
 * Registers article rows with the feed adapter by pairing ForumDisplayItem.ArticleItem with the
 * item_post_1 layout and creating an ArticleViewHolder for each inflated row; the delegate keeps
 * the click callbacks, analytics logger and history-page flag and hands them to every holder.
 */
package app.forum2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import app.analytics2.FirebaseEventLogger
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.forum.Article

/** Builds the forum feed's text article rows. */
class ArticleDelegate(
    private val onAvatarClicked: (Article) -> Unit,
    private val onPostClicked: (Article) -> Unit,
    private val onMoreClicked: (Article) -> Unit,
    private val onReviewClicked: () -> Unit,
    private val onCommentClicked: (Article) -> Unit,
    private val onLikeClicked: (Article) -> Unit,
    private val analytics: FirebaseEventLogger,
    private val isHistoryPage: Boolean
) : ItemBuilder<ForumDisplayItem.ArticleItem> {
    override fun getItemType() = ForumDisplayItem.ArticleItem::class.java

    override fun getLayoutId() = R.layout.item_post_1

    /**
     * The arguments must follow the holder constructor's order; several share the (Article) ->
     * Unit type, so a swap would still compile.
     */
    override fun createViewHolder(itemView: View): ItemHolder<ForumDisplayItem.ArticleItem> =
        ArticleViewHolder(itemView, onAvatarClicked, onPostClicked, onMoreClicked, onReviewClicked, onCommentClicked, onLikeClicked, analytics, isHistoryPage)
}
