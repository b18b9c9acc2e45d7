/*
 * Ties OptionItem.Option entries to the item_live_options layout and builds an OptionViewHolder
 * for each one, handing it the click callback that receives the tapped option's type.
 */
package app.live.options

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

class OptionAdapterDelegate(private val onItemClick: (OptionType) -> Unit) :
    ItemBuilder<OptionItem.Option> {
    override fun createViewHolder(itemView: View): ItemHolder<OptionItem.Option> {
        return OptionViewHolder(itemView, onItemClick)
    }

    override fun getLayoutId(): Int = R.layout.item_live_options
    override fun getItemType(): Class<OptionItem.Option> = OptionItem.Option::class.java
}
