package app.bindingadapters

val Any.TAG: String
    get() {
        return javaClass.simpleName.limitTagLength()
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

fun Any.getLogTag(): String = TAG

/** The same tag helpers for callers that name them through TagUtils. */
object TagUtils {
    fun getLogTag(any: Any): String = any.TAG
    fun tagOf(any: Any): String = any.TAG
    fun limitTagLength(tag: String): String = tag.limitTagLength()
}
