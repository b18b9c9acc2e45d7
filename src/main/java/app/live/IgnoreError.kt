/*
 * Error callback that discards any throwable, logging and rethrowing nothing.
 */
package app.live

class IgnoreError : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
    }
}
