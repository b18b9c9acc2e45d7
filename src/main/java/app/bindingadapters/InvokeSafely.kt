package app.bindingadapters

import timber.log.Timber

/** Runs [block]; a failure is logged instead of thrown. */
inline fun invokeSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Timber.e(e)
    }
}
