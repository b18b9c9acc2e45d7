package bullet

import android.view.View

interface ListItem<ItemViewType : View, DataType> {
    fun getItemId(): Long
    fun getItemKey(): Long

    fun getViewType(): Int
    fun getItemCount(): Int

    val data: List<DataType>

    fun createItemView(): ItemViewType
    fun bindView(view: View, index: Int)

    /**
     * Helpers that keep the generic types of a ListItem at call sites.
     */
    object ListItemUtils {
        fun <ItemViewType : View, DataType> getDataSize(item: ListItem<ItemViewType, DataType>): Int {
            return item.data.size
        }

        // Unchecked cast: a view of the wrong type fails only when used as ItemViewType, not here.
        @Suppress("UNCHECKED_CAST")
        fun <ItemViewType : View, DataType> castItemView(item: ListItem<ItemViewType, DataType>, view: View): ItemViewType {
            return view as ItemViewType
        }
    }
}
