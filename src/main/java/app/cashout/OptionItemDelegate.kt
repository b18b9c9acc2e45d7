/*
 * Lets a list adapter show OptionInfo items with the option item layout. Each holder it builds
 * reports clicks through the supplied callback.
 */
package app.cashout

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.cashout.kyc.OptionInfo

/**
 * Single-type [ItemBuilder] for [OptionInfo] items.
 */
class OptionItemDelegate(private val onItemClick: (OptionInfo) -> Unit) : ItemBuilder<OptionInfo> {

    override fun getItemType(): Class<OptionInfo> = OptionInfo::class.java
    override fun getLayoutId(): Int = R.layout.item_cashout_option

    /**
     * Every holder gets the same click callback that was given to this delegate.
     */
    override fun createViewHolder(itemView: View): ItemHolder<OptionInfo> =
        OptionItemViewHolder(itemView, onItemClick)
}
