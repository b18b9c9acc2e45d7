package live.room

/**
 * Shared singleton; any Throwable passed in is dropped without logging.
 */
internal object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Errors are deliberately ignored.
    }
}
