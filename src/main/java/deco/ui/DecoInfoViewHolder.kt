/*
 * Binds a DecoInfoItem row: it shows a localized hint only on the badge tab and forwards
 * info-button taps with the item most recently bound.
 */
package deco.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.DecoCenter.Tab
import com.privolor.waveradio.maintab.deco.DecoInfoItem
import com.privolor.waveradio.util.customview.WaveButton

class DecoInfoViewHolder(onInfoClick: (DecoInfoItem) -> Unit, itemView: View) :
    RecyclerView.ViewHolder(itemView), ItemHolder<DecoInfoItem> {
    /**
     * Assigned in `bindItem`. A tap arriving before any bind would throw, because the property is
     * still uninitialized.
     */
    private lateinit var infoItem: DecoInfoItem
    private val infoButton = itemView.findViewById<WaveButton>(R.id.infoButton).apply {
        setOnClickListener { onInfoClick(infoItem) }
    }
    private val hintText = itemView.findViewById<TextView>(R.id.hintText)

    override fun bindItem(item: DecoInfoItem) {
        infoItem = item
        if (item.type == Tab.Type.Badge) {
            hintText.text = getLocalizedString(itemView.context, "decocenter_tab_badge_hint")
        } else {
            // Cleared explicitly, because a recycled holder may still show the badge hint from an
            // earlier item.
            hintText.text = ""
        }
    }
}
