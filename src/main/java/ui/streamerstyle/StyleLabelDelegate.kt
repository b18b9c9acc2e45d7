/*
 * Describes StyleLabelItem rows to the list machinery: the item class it handles, the layout to
 * inflate, and a factory for holders.
 */
package ui.streamerstyle

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig

class StyleLabelDelegate(
    private val onItemClick: (StreamerStyleLabelConfig) -> Unit
) : ItemBuilder<StyleLabelItem> {
    override fun getItemType(): Class<StyleLabelItem>  {
        return StyleLabelItem::class.java
    }

    override fun getLayoutId(): Int = R.layout.item_streamer_style_label

    /**
     * Each new holder gets the same click callback, so every row reports taps to one place.
     */
    override fun createViewHolder(itemView: View): ItemHolder<StyleLabelItem> {
        return StyleLabelViewHolder(itemView, onItemClick)
    }
}
