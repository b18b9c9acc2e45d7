/*
 * Declares a read-only list type for enum entries, implemented within this package.
 */
package app.enums

public sealed interface EnumEntries<E : Enum<E>> : List<E>
