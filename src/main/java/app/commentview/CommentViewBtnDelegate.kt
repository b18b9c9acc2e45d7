/*
 * Registers CommentViewBtn items with the adapter. It matches items by class, inflates the button
 * layout and builds each CommentButtonViewHolder.
 */
package app.commentview

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import io.reactivex.rxjava3.disposables.CompositeDisposable

class CommentViewBtnDelegate(
        private val disposables: CompositeDisposable,
        private val onButtonClicked: (CommentViewBtn, CommentBtnType?) -> Unit
) : ItemBuilder<CommentViewBtn> {

    override fun getItemType() = (CommentViewBtn::class.java)
    override fun getLayoutId(): Int = R.layout.item_comment_view_btn

    /**
     * Every holder shares the same click callback and disposables passed to this delegate.
     */
    override fun createViewHolder(itemView: View): ItemHolder<CommentViewBtn> {
        return CommentButtonViewHolder(itemView, onButtonClicked, disposables)
    }
}
