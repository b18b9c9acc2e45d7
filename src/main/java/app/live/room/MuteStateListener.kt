/*
 * Mutes the comment view only for state 1; null or any other value unmutes it.
 */
package app.live.room

import app.ui.binding.LiveRoomBinding

internal class MuteStateListener(private val binding: LiveRoomBinding) : (Int?) -> Unit {
    override fun invoke(muteState: Int?) {
         binding.commentView.setMute(muteState == 1);
    }
}
