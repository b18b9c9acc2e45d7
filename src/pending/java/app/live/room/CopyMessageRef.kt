/*
 * Adapts the fragment's copyMessage method to a function value taking a live comment.
 */
package app.live.room

import com.privolor.waveradio.dto.pubnub.LiveComment

private class CopyMessageRef(
    private val fragment: PushInteractiveFragment,
) : (LiveComment) -> Unit {
    override fun invoke(message: LiveComment) {
        fragment.copyMessage(message)
    }
}
