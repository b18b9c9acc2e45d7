/*
 * Opens the invoice info's register-sample web address in a custom tab. The fragment must be
 * attached, because requireContext throws otherwise.
 */
package app.cashout

import com.privolor.waveradio.dto.cashout.InvoiceInfo
import app.util.UriUtils

internal class OpenRegisterSampleAction(
    private val info: InvoiceInfo,
    private val fragment: KycFragment,
) : () -> Unit {

    override fun invoke() {
        val uri = info.registerSampleWebUrl
        UriUtils.openInCustomTab(uri, fragment.requireContext())
    }
}
