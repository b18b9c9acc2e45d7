/*
 * On a reload signal, clears the comments in the room's comment view.
 */
package live.room

import app.ui.binding.LiveRoomBinding

internal class ReloadAction(private val binding: LiveRoomBinding) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        binding.commentView.resetComment()
    }
}
