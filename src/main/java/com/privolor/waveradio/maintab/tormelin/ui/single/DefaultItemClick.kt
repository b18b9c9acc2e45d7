/*
 * Turns a plain click into a Comment social action and passes it to the given handler.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

internal class DefaultItemClick(private val onClick: (SocialAction) -> Unit) : () -> Unit {
    override fun invoke() = onClick(SocialAction.Comment)
}
