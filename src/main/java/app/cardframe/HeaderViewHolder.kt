/*
 * Binds a HeaderInfo to the header row, setting translated title and button texts and wiring the
 * button to the supplied callback.
 */
package app.cardframe

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveButton
import com.privolor.waveradio.util.customview.WaveTextView
import app.adapter.items.ItemHolder

class HeaderViewHolder(itemView: View, private val onInfoClicked: () -> Unit) :
    RecyclerView.ViewHolder(itemView),
    ItemHolder<HeaderInfo> {

    private val titleView = itemView.findViewById<WaveTextView>(R.id.headerTitleText)
    private val infoButton = itemView.findViewById<WaveButton>(R.id.infoButton)

    override fun bindItem(item: HeaderInfo) {
        titleView.setI18nText(item.titleI18n)
        infoButton.setLocalizedText(item.buttonI18n)

        // The listener is set again on every bind; the callback takes no arguments, so it cannot
        // tell which header was tapped.
        infoButton.setDebouncedClickListener {
            onInfoClicked()
        }
    }
}
