/*
 * Registers the category row with the multi-type adapter. It maps CategoryItem to the
 * item_category layout and builds every CategoryViewHolder with the same click callback, which
 * receives the bound Category.
 */
package app.live.category

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.live.Category

class CategoryItemDelegate(private val onItemClick: (Category) -> Unit) : ItemBuilder<CategoryItem> {

    override fun getLayoutId(): Int
        = R.layout.item_category

    override fun getItemType(): Class<CategoryItem>
        = CategoryItem::class.java

    override fun createViewHolder(itemView: View): ItemHolder<CategoryItem> {
        return CategoryViewHolder(itemView, onItemClick)
    }
}
