/*
 * Describes how one item class maps to a layout, holder and grid span.
 */
package app.adapter.items

import android.view.View

interface ItemBuilder<ItemType> {
    fun createViewHolder(itemView: View): ItemHolder<ItemType>
    fun getItemType(): Class<ItemType>
    fun getSpanSize(): Int = 1
    fun getLayoutId(): Int
}
