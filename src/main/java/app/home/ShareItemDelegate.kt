package app.home

import androidx.annotation.LayoutRes
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import app.home.HomeListItem.ShareItem
import com.privolor.waveradio.R

/**
 * Builds the full-span share row; the video-mode flag, read as each holder is created, and both
 * callbacks are handed to every holder it creates.
 */
class ShareItemDelegate(
    private val isVideoMode: () -> Boolean,
    private val onShareClicked: () -> Unit,
    private val onTagStreamersClick: () -> Unit,
): ItemBuilder<ShareItem> {

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.view_share_native

    override fun getItemType(): Class<ShareItem> = ShareItem::class.java

    /**
     * Arguments go in constructor order, with itemView last.
     */
    override fun createViewHolder(itemView: View): ItemHolder<ShareItem> {
        return ShareViewHolder(
            isVideoMode(),
            onShareClicked = onShareClicked,
            onTagStreamersClick = onTagStreamersClick,
            itemView
        )
    }
}
