package app.commentview

import android.view.View
import app.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import disposables.DisposableGroup

/**
 * Builds comment button holders; clicks report both the item and its type to the callback.
 */
class CommentViewBtnDelegate(
        private val disposables: DisposableGroup,
        private val onButtonClicked: (CommentViewBtn, CommentBtnType) -> Unit
) : ItemBuilder<CommentViewBtn> {

    override val itemClass = (CommentViewBtn::class.java)
    override val layoutId: Int = R.layout.item_comment_view_btn

    /**
     * Each holder shares the delegate's disposable group, so their subscriptions are released
     * together.
     */
    override fun createViewHolder(itemView: View): ItemHolder<CommentViewBtn> {
        return CommentButtonViewHolder(itemView, onButtonClicked, disposables)
    }
}
