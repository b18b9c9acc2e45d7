/*
 * Reports loading as finished, passing false, whenever an error is received.
 */
package app.tormelin

internal class ErrorLoadingCallback(
    private val onLoading: (isLoading: Boolean) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onLoading(false)
    }
}
