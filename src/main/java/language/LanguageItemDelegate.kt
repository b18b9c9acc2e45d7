/*
 * Binds LanguageDisplayItem rows to the cell_language layout. It builds a LanguageViewHolder for
 * each row and passes it the click callback, which receives that row's LanguageItem.
 */
package language

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

class LanguageItemDelegate(private val onItemClicked: (LanguageDisplayItem.LanguageItem) -> Unit) :
    ItemBuilder<LanguageDisplayItem> {
    override fun createViewHolder(itemView: View): ItemHolder<LanguageDisplayItem> {
        return LanguageViewHolder(itemView, onItemClicked)
    }

    override fun getItemType() = LanguageDisplayItem::class.java
    override fun getLayoutId(): Int = R.layout.cell_language
}
