/*
 * Applies a partial rebind from a diff payload, casting untyped holder and item.
 */
package app.adapter.items

interface ItemDiffer<T, R: ItemHolder<in T>> {
    val diffFunction: (R, T) -> Unit

    @Suppress("UNCHECKED_CAST")
    fun diffAny(holder: ItemHolder<*>, item: Any) {
        diffFunction.invoke(holder as R, item as T)
    }
}
