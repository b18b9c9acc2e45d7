/*
 * Passes false to onLoading whenever it receives a list, leaving the list untouched.
 */
package app.tormelin

import com.privolor.waveradio.dto.tormelin.TormeLin

internal class SuccessLoadingCallbackV2(
    private val onLoading: (isLoading: Boolean) -> Unit
) : (List<TormeLin>) -> Unit {

    override fun invoke(list: List<TormeLin>) {
        onLoading(false)
    }
}
