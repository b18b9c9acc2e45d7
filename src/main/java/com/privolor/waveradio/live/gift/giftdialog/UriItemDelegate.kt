/*
 * Builds GiftImageViewHolder cells for GiftDisplayItem.Url entries and passes the Uri click
 * callback to each holder.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.net.Uri
import android.view.View

class UriItemDelegate(
    private val onClick: (Uri) -> Unit
) : ItemBuilder<GiftDisplayItem.Url> {

    override fun getLayoutId(): Int = 2131558695
    override fun getItemType(): Class<GiftDisplayItem.Url> = GiftDisplayItem.Url::class.java

    override fun createViewHolder(itemView: View): ItemHolder<GiftDisplayItem.Url> {
        return GiftImageViewHolder(itemView, onClick)
    }

    /**
     * Each Url cell spans 4 grid columns; the Counted delegate does not override this.
     */
    override fun getSpanSize(): Int {
        return 4
    }
}
