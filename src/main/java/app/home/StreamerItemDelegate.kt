/*
 * Supplies the streamer card's layout and item type to the adapter. It creates a
 * StreamerViewHolder for each card, passing on the welcome-mode switch and the click callback.
 */
package app.home

import androidx.annotation.LayoutRes
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import app.home.HomeListItem.StreamerItem
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto

class StreamerItemDelegate(
    private val enableWelcomeMode: Boolean,
    private val onItemClick: (LiveDto) -> Unit
) : ItemBuilder<StreamerItem> {

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.home_item_streamer

    override fun getItemType(): Class<StreamerItem> = StreamerItem::class.java

    override fun createViewHolder(itemView: View): ItemHolder<StreamerItem> {
        // Welcome mode shows on a card only if both this switch and the card's own live enable it.
        return StreamerViewHolder(itemView, enableWelcomeMode, onItemClick)
    }
}
