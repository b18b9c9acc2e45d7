/*
 * Opens any given Uri in a custom tab, using the fragment's context.
 */
package app.cashout

import android.net.Uri
import app.util.UriUtils

internal class OpenUrlAction(
    private val fragment: KycFragment,
) : (Uri) -> Unit {

    override fun invoke(url: Uri) {
        UriUtils.openInCustomTab(url, fragment.requireContext())
    }
}
