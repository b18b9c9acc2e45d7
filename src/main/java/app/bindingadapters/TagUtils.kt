package app.bindingadapters

val Any.TAG: String
    get() {
        val tag = javaClass.simpleName
        return tag.limitTagLength()
    }

fun String.limitTagLength(): String {
    // Android's log tag length limit is 23 characters; longer class names are cut, e.g. 30
    // characters become the first 23.
    val maxTagLength = 23
    if (length > maxTagLength) {
        return substring(0, maxTagLength)
    }

    return this

}
