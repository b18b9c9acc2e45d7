/*
 * Checks dotted Java-style names with a small state machine and compares ClassName values through
 * their string forms. isSubpackageOf rests on a text prefix followed by a dot, relativeTo strips
 * that prefix, and findClosestValue ranks keys by the relative name's length.
 */
@file:JvmName("NameResolver")

package app.names

fun isValidQualifiedName(qualifiedName: String?): Boolean {
    if (qualifiedName == null) return false

    // Each segment must open with an identifier-start character, so "a..b" fails at the second dot
    // and "1a" at once.
    var state = ParseState.BEGINNING

    for (ch in qualifiedName) {
        state = when (state) {
            ParseState.BEGINNING, ParseState.AFTER_DOT -> {
                if (!Character.isJavaIdentifierStart(ch)) return false
                ParseState.MIDDLE
            }
            ParseState.MIDDLE -> when (ch) {
                '.' -> ParseState.AFTER_DOT
                else -> {
                    if (!Character.isJavaIdentifierPart(ch)) return false
                    ParseState.MIDDLE
                }
            }
        }
    }

    // Rejects a trailing dot such as "a."; an empty string never leaves BEGINNING and passes.
    return state != ParseState.AFTER_DOT
}

fun ClassName.isParentPackage(packageName: ClassName): Boolean {
    return parentOf() == packageName
}

fun ClassName.isSubpackageOf(packageName: ClassName): Boolean {
    return this == packageName ||
            packageName.isRoot() ||
            asString().startsWithPackage(packageName.asString())
}

// Among the entries keyed by this name or its direct parent, an exact match wins.
fun <V> ClassName.findClosestValue(values: Map<ClassName, V>): V? {
    return values
        .filterKeys { it == this || isParentPackage(it) }
        .minByOrNull { relativeTo(it.key).asString().length }
        ?.value
}

fun ClassName.parentOf(): ClassName? {
    return if (isRoot()) null else parent()
}

fun ClassName.relativeTo(prefix: ClassName): ClassName {
    return when {
        !isSubpackageOf(prefix) -> this
        prefix.isRoot() -> this
        this == prefix -> ClassName.ROOT
        else -> ClassName(asString().substring(prefix.asString().length + 1))
    }
}

private fun String.startsWithPackage(prefix: String) =
    startsWith(prefix) &&
            this[prefix.length] == '.'

private enum class ParseState {
    BEGINNING, MIDDLE, AFTER_DOT
}
