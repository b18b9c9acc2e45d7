/*
 * A stateless singleton () -> Unit whose call does nothing.
 */
package live.room

internal object NoOpAction : () -> Unit {
    override fun invoke() { }
}
