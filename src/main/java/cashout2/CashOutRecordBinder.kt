/*
 * Registers cash-out records with the multi-type adapter, matched by the CashOutRecord class,
 * inflating cashout_record_item and wrapping each view in a CashOutRecordViewHolder.
 */
package cashout2

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.cashout.CashOutRecord

class CashOutRecordBinder : ItemBuilder<CashOutRecord> {
    override fun getLayoutId(): Int = R.layout.cashout_record_item

    override fun getItemType(): Class<CashOutRecord> =
        CashOutRecord::class.java

    override fun createViewHolder(view: View): ItemHolder<CashOutRecord> =
        CashOutRecordViewHolder(view)
}
