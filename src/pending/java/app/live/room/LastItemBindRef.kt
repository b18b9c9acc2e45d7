/*
 * Parameterless callback that delegates to the fragment's onLastItemBind method.
 */
package app.live.room

private class LastItemBindRef(
    private val fragment: PushInteractiveFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onLastItemBind()
    }
}
