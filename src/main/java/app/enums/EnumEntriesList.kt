/*
 * Exposes an enum array as a read-only List that finds an entry by its ordinal instead of
 * scanning, and serializes through a proxy holding only the enum class.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        // Checking bounds first makes the exception report both the index and the size.
        if (index !in entries.indices) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    /**
     * Looks only at the slot at the element's ordinal, so the array must be in ordinal order; an
     * ordinal of 5 in a three-entry array gives null, hence false.
     */
    fun containsEntry(element: T): Boolean =
        entries.getOrNull(element.ordinal) == element

    fun indexOfEntry(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    // Entries are unique, so the last index is the same as the first.
    fun lastIndexOfEntry(element: T): Int = indexOf(element)

    override fun contains(element: T): Boolean =
        containsEntry(element)

    override fun indexOf(element: T): Int =
        indexOfEntry(element)

    override fun lastIndexOf(element: T): Int =
        lastIndexOfEntry(element)

    /**
     * Java serialization writes the proxy in place of this list.
     */
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
