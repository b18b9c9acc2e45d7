/*
 * Binds one category row: the title is localized from the category's i18nKey, and the row's
 * selection shows through the title view's selected state. A click reports whichever category was
 * bound last.
 */
package app.live.category

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.StringResolver
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.live.Category
import org.koin.core.component.KoinComponent

class CategoryViewHolder(
    itemView: View,
    onItemClick: (Category) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<CategoryItem>, KoinComponent {
    private val titleView: TextView = itemView.findViewById(R.id.categoryTitleView)
    /**
     * Set only in bindItem, so a click can be handled only after the holder has been bound once.
     * Otherwise reading this lateinit field throws.
     */
    private lateinit var category: Category

    init {
        itemView.setOnClickListener {
            onItemClick(category)
        }
    }

    override fun bindItem(item: CategoryItem) {
        category = item.category
        titleView.text = StringResolver.getLocalizedString(itemView.context, item.category.i18nKey)
        // Taken from the item on every bind, so a recycled holder never keeps an earlier row's
        // state.
        titleView.isSelected = item.isSelected
    }
}
