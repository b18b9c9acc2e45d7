package app.support

/**
 * Compares names up the superclass chain, so subclasses match without that class being referenced.
 */
fun Throwable.isProcessCanceled() =
    generateSequence<Class<out Any>>(javaClass) { it.superclass }
        .any { it.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException" }

// Throws the given throwable as is; the return type only lets callers write `throw rethrowUnchecked(e)`
fun rethrowUnchecked(e: Throwable): RuntimeException {
    throw e
}
