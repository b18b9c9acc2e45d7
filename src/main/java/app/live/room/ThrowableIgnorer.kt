/*
 * Error callback that swallows any throwable without logging or rethrowing.
 */
package app.live.room

private object ThrowableIgnorer : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
