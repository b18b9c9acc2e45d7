package app.live.room

/**
 * Error handler that no-ops.
 */
object NoOpErrorHandler : (Throwable) -> Unit {
    /**
     * Swallows every error without logging or reporting.
     */
    override fun invoke(p1: Throwable) {
    }
}
