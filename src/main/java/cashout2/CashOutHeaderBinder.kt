/*
 * Registers the header row with the multi-type adapter: CashOutHeader items inflate
 * cashout_header_item and get a holder that binds nothing.
 */
package cashout2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

class CashOutHeaderBinder : ItemBuilder<CashOutHeader> {
    override fun getLayoutId(): Int = R.layout.cashout_header_item

    override fun getItemType(): Class<CashOutHeader> =
        CashOutHeader::class.java

    override fun createViewHolder(view: View): ItemHolder<CashOutHeader> =
        CashOutHeaderViewHolder(view)
}
