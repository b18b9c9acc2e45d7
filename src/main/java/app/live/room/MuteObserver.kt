/*
 * Forwards each Boolean mute flag it receives to the comment view's setMute.
 */
package app.live.room

import app.ui.binding.LiveRoomBinding

/**
 * Mute flag observer.
 */
class MuteObserver(
    private val binding: LiveRoomBinding,
) : (Boolean) -> Unit {

    fun onMuteChanged(isMute: Boolean) {
        binding.commentView.setMute(isMute)
    }

    override fun invoke(isMute: Boolean) = onMuteChanged(isMute)
}
