/*
 * Parameterless callback that delegates to the fragment's onItemSizeChanged method.
 */
package app.live.room

private class ItemSizeChangedRef(
    private val fragment: PushInteractiveFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onItemSizeChanged()
    }
}
