/*
 * Binds one item to a view holder through a chain of default overloads, so an implementor
 * overrides only the variant needing position or count; the attach and detach hooks default to
 * absent.
 */
package app.adapter.items

interface ItemHolder<in ItemType> {
    fun bindAny(any: Any, position: Int, itemCount: Int) {
        @Suppress("UNCHECKED_CAST")
        val item = any as? ItemType ?: error("should pass current ItemType to holder")
        bindItemWithCount(item, position, itemCount)
    }

    fun bindItem(item: ItemType)

    fun bindItemAt(item: ItemType, position: Int) {
        bindItem(item)
    }

    fun bindItemWithCount(item: ItemType, position: Int, itemCount: Int) {
        bindItemAt(item, position)
    }

    val onAttached: (() -> Unit)?
        get() = null

    val onDetached: (() -> Unit)?
        get() = null
}
