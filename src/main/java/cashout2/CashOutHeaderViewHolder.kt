/*
 * Holds the header row, and binding does nothing since CashOutHeader carries no data.
 */
package cashout2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder

class CashOutHeaderViewHolder(view: View) :
    RecyclerView.ViewHolder(view),
    ItemHolder<CashOutHeader> {
    override fun bindItem(item: CashOutHeader) = Unit
}
