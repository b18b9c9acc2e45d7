package app.bindingadapters

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil callback over Diffable items; with preservePositionChange false, an item matched at a
 * different index counts as the same item only if it keeps its rank among items of its own class.
 */
class ItemDiffCallback(
    private val oldItems: List<DiffItem<*>>,
    private val newItems: List<DiffItem<*>>,
    private val preservePositionChange: Boolean = false
) : DiffUtil.Callback() {

    /**
     * Items of each list grouped by their class, together with their original positions.
     * Calculated once on construction.
     */
    private val oldItemsByType = oldItems.withIndex().groupBy { it.value::class }
    private val newItemsByType = newItems.withIndex().groupBy { it.value::class }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].isSameContentAny(newItems[newItemPosition])

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Items of different classes never match, so the type-specific comparisons below only see
        // matching classes.
        if (oldItem::class != newItem::class) return false // Not same item class
        if (oldItem.isSameItemAny(newItem).not()) return false
        if (preservePositionChange) return true

        // Further comparisons will be done only if [preservePositionChange] is false
        if (oldItemPosition == newItemPosition) return true // No position changes
        // Rank of the item among old items of its class; e.g. the second header in the old list
        // gives 1.
        val oldTypeIndex = oldItemsByType.getValue(oldItem::class).indexOfFirst { it.index == oldItemPosition }
        // Both positions are present in their maps since the maps are built from these same lists.
        val newTypeIndex = newItemsByType.getValue(newItem::class).indexOfFirst { it.index == newItemPosition }
        // Position change is within same typed items
        return oldTypeIndex == newTypeIndex

    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].getChangePayloadAny(newItems[newItemPosition])

    override fun getNewListSize() = newItems.size

    override fun getOldListSize() = oldItems.size

}
