/*
 * Ties SearchResultItem to SearchUserViewHolder and a row layout, so an adapter can build search
 * rows. The optional click listener goes to every holder it creates.
 */
package ui.items

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.search.ClickEvent
import com.privolor.waveradio.search.SearchUserViewHolder

class SearchResultItemBinder(
    private val eventListener: ((ClickEvent) -> Unit)?
): ItemBuilder<SearchResultItem> {

    override fun createViewHolder(itemView: View): ItemHolder<SearchResultItem> {
        return SearchUserViewHolder(eventListener, itemView)
    }

    override fun getItemType(): Class<SearchResultItem> {
        return SearchResultItem::class.java
    }

    override fun getLayoutId(): Int {
        // Reuses the send-gift row layout, so SearchUserViewHolder relies on the view ids in
        // item_send_gift_user.
        return R.layout.item_send_gift_user
    }
}
