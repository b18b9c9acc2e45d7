/*
 * Clears the loading flag by passing false when given any error.
 */
package app.tormelin

internal class ErrorLoadingCallbackV2(
    private val onLoading: (isLoading: Boolean) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onLoading(false)
    }
}
