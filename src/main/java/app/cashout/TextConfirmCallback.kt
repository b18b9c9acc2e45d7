/*
 * Ignores the string it receives and passes on the view's current text instead, with null read as
 * empty. It then calls the view model's refreshKyc.
 */
package app.cashout

import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView

internal class TextConfirmCallback(
    private val function: (String) -> Unit,
    private val view: WaveEditTextView,
    private val fragment: KycFragment,
) : (String) -> Unit {

    override fun invoke(s: String) {
        function(view.editText.text?.toString().orEmpty())
        fragment.viewModel.refreshKyc()
    }
}
