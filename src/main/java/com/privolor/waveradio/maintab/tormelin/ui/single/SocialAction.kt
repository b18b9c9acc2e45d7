/*
 * Closed set of taps a social bar reports; only Like carries a value, its isLiked flag.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

internal sealed interface SocialAction {
    data class Like(val isLiked: Boolean) : SocialAction
    data object Comment : SocialAction
    data object Share : SocialAction
    data object Download : SocialAction
}
