/*
 * Tells the item adapter that ImageItem rows use the banner layout, and builds a BannerViewHolder
 * for each inflated row with this delegate's click callback and small flag.
 */
package com.privolor.waveradio.maintab.view.banner

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.BannerDto
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

@StabilityInferred(parameters = 0)
class BannerItemDelegate(
    private val onItemClick : (item: BannerDto) -> Unit,
    private val small : Boolean
) : ItemBuilder<BannerItem.ImageItem> {

    override fun getItemType(): Class<BannerItem.ImageItem> =
        BannerItem.ImageItem::class.java
    override fun getLayoutId(): Int =
        R.layout.restored_layout_item_banner

    override fun createViewHolder(itemView: View): ItemHolder<BannerItem.ImageItem> {
        // All holders share one callback, so every banner click reaches the same handler.
        return BannerViewHolder(itemView, onItemClick, small)
    }

}
