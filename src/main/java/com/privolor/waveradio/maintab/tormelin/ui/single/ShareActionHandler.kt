/*
 * Function object that passes SocialAction.Share to the callback whenever it is invoked.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

internal class ShareActionHandler(private val onAction: (SocialAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onAction(SocialAction.Share)
    }
}
