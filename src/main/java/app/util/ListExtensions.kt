/*
 * Copies any Iterable's elements, in iteration order, into a new ArrayList.
 */
package app.util

fun <T> Iterable<T>.toArrayList(): ArrayList<T> {
    val arrayList = ArrayList<T>()
    this.map { arrayList.add(it) }
    return arrayList
}
