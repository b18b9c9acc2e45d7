/*
 * Binds one option row with its icon, localized title and subtitle, and reports taps with the
 * row's current option type through the callback.
 */
package app.live.options

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.util.getLocalizedString
import com.privolor.waveradio.R

class OptionViewHolder(itemView: View, private val onItemClick: (OptionType) -> Unit) :
    RecyclerView.ViewHolder(itemView), ItemHolder<OptionItem.Option> {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.sub_title)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    /**
     * Rebound on each bindItem, so a recycled row reports the option it now shows; a click before
     * the first bind would throw because it is still unset.
     */
    private lateinit var optionType: OptionType

    init {
        itemView.setOnClickListener {
            onItemClick(optionType)
        }
    }

    override fun bindItem(item: OptionItem.Option) {
        itemView.run {
            optionType = item.type
            // A zero resource id hides the icon instead of loading it.
            if (optionType.iconResId != 0) {
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(optionType.iconResId)
            } else {
                iconView.visibility = View.GONE
            }
            titleView.text = context.getLocalizedString(item.titleI18nKey)
            subtitleView.text = item.rightText
        }
    }
}
