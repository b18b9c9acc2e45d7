package live.room

/**
 * Swallows the error; nothing is logged or rethrown.
 */
object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Errors are deliberately ignored.
    }
}
