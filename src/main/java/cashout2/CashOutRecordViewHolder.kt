/*
 * Shows one cash-out record as a row with its formatted date, its currency followed by the
 * integer-formatted amount, and a badge, where the badge visibility and the text colour depend on
 * the record's status.
 */
package cashout2

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.DateFormatter
import app.util.formatInt
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.cashout.CashOutRecord
import com.privolor.waveradio.util.customview.WaveTextView

class CashOutRecordViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view),
    ItemHolder<CashOutRecord> {
    override fun bindItem(item: CashOutRecord) {
        val context = itemView.context
        // Only status 2 counts as processing, which greys the date and amount and shows the badge,
        // while any other value gives white text and removes the badge from layout.
        val processing = item.status == 2

        val textColor =
            if (processing) {
                ContextCompat.getColor(context, R.color.ocean_grey)
            } else {
                ContextCompat.getColor(context, android.R.color.white)
            }
        dateView.setTextColor(textColor)
        amountView.setTextColor(textColor)

        dateView.text = DateFormatter.formatDate(item.date)
        amountView.text = "${item.currency} ${item.amount.formatInt()}"
        statusBadge.visibility = if (processing) View.VISIBLE else View.GONE
    }

    /**
     * Views are looked up once when the holder is built, and the !! makes construction throw if
     * the layout lacks these ids.
     */
    private val dateView = view.findViewById<TextView>(R.id.tv_time)!!
    private val amountView = view.findViewById<TextView>(R.id.tv_amount)!!
    private val statusBadge = view.findViewById<WaveTextView>(R.id.tv_dialog_message)!!
}
