package bullet

import android.view.View

interface ListItem<ItemViewType : View, DataType> {
    val itemId: Long
    val itemKey: Long

    /** How many items take turns; all of [data] unless an implementation says otherwise. */
    val viewType: Int get() = data.size
    val itemCount: Int

    val data: List<DataType>

    fun createItemView(): ItemViewType
    fun bindView(view: View, index: Int)

    /** [view] as the item view this list creates. */
    @Suppress("UNCHECKED_CAST")
    fun getItemView(view: View): ItemViewType? = view as ItemViewType?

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
