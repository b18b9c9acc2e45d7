package app.bindingadapters

/**
 * A list item that list diffing can compare (imported before as DiffItem, Diffable and DiffableItem from
 * app.bindingadapters, bindingadapters, diffing and com.privolor.waveradio.util). Same item and same
 * content default to equality; the *Any forms take an item of the list's element type.
 */
interface DiffItem<T> {
    fun isSameItem(item: T): Boolean = this == item

    fun isSameContent(item: T): Boolean = this == item

    fun getChangePayload(item: T): Any? = null

    @Suppress("UNCHECKED_CAST")
    fun isSameItemAny(item: Any?): Boolean = isSameItem(item as T)

    @Suppress("UNCHECKED_CAST")
    fun isSameContentAny(item: Any?): Boolean = isSameContent(item as T)

    @Suppress("UNCHECKED_CAST")
    fun getChangePayloadAny(item: Any?): Any? = getChangePayload(item as T)
}
