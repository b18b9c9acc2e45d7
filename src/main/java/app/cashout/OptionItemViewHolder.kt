package app.cashout

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.cashout.kyc.OptionInfo

/** One choice of a bank, account type or invoice identity; a tap picks it. */
class OptionItemViewHolder(itemView: View, private val onItemClick: (OptionInfo) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<OptionInfo> {

    private val labelText: TextView = itemView.findViewById(R.id.optionLabelText)!!

    override fun bindItem(item: OptionInfo) {
        labelText.text = item.label
        itemView.setOnClickListener { onItemClick(item) }
    }
}
