/*
 * Shows one language row. bindItem fills the title and subtitle from localization keys and sets
 * the check mark, while bindPicked updates only the mark for partial changes. Both record the
 * current LanguageItem, which the row's click listener reports.
 */
package language

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import app.util.getLocalizedString

class LanguageViewHolder(
    itemView: View,
    onItemClicked: (LanguageDisplayItem.LanguageItem) -> Unit
) :
    RecyclerView.ViewHolder(itemView),
    ItemHolder<LanguageDisplayItem> {
    /**
     * The !! makes construction fail if cell_language lacks any of these three views.
     */
    private val titleView = itemView.findViewById<TextView>(R.id.title)!!
    private val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)!!
    private val pickedImage = itemView.findViewById<ImageView>(R.id.pickedImage)!!

    /**
     * The listener reads languageItem at click time, so a row must be bound before it can be
     * clicked.
     */
    init {
        itemView.setOnClickListener { onItemClicked(languageItem) }
    }

    private lateinit var languageItem: LanguageDisplayItem.LanguageItem

    override fun bindItem(item: LanguageDisplayItem) {
        languageItem = item.item
        val context = itemView.context
        titleView.text = context.getLocalizedString(languageItem.topTextI18n)
        subtitleView.text = context.getLocalizedString(languageItem.bottomTextI18n)
        bindPicked(item)
    }

    fun bindPicked(item: LanguageDisplayItem) {
        languageItem = item.item
        pickedImage.visibility = if (item.picked) View.VISIBLE else View.GONE
    }
}
