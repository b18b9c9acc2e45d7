package crash

/**
 * Passes uncaught exceptions on to [delegate], except those thrown from code under one of the
 * [ignoredPrefixes] packages, which are logged and dropped so a third-party SDK cannot end the app.
 */
class FilteredUncaughtExceptionHandler(
    private val delegate: Thread.UncaughtExceptionHandler,
    private val ignoredPrefixes: List<String>
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        val fromIgnored = generateSequence(e) { it.cause }
            .flatMap { it.stackTrace.asSequence() }
            .any { frame -> ignoredPrefixes.any { frame.className.startsWith(it) } }
        if (fromIgnored) {
            timber.log.Timber.e(e, "uncaught exception from an ignored package on ${t.name}")
        } else {
            delegate.uncaughtException(t, e)
        }
    }
}
