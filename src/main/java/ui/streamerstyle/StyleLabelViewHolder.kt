/*
 * Shows one style label row. Binding stores the row's config, sets text looked up by its i18n key
 * and copies the selected flag to the text view. Taps pass the last bound config to the callback,
 * so a reused holder reports its current row.
 */
package ui.streamerstyle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.StringResolver
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import org.koin.core.component.KoinComponent

class StyleLabelViewHolder(
    itemView: View,
    private val onItemClick: (StreamerStyleLabelConfig) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<StyleLabelItem>, KoinComponent {

    private val labelText: TextView = itemView.findViewById(R.id.labelText)!!
    /**
     * This is assigned only in bindItem, so a tap before the first bind would throw.
     */
    private lateinit var config: StreamerStyleLabelConfig

    init {
        itemView.setOnClickListener {
            onItemClick.invoke(config)
        }
    }

    override fun bindItem(item: StyleLabelItem) {
        config = item.config
        labelText.text = StringResolver.getLocalizedString(itemView.context, item.config.i18nKey)
        labelText.isSelected = item.isSelected
    }
}
