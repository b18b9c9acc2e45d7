/*
 * A shared singleton to pass wherever a () -> Unit is required, with no effect when invoked.
 */
package app.live.room

/**
 * No-op action.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {}
}
