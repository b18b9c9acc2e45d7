/*
 * Copies each Boolean it receives, unchanged, into the comment view's userInvisible property.
 */
package live.room

import app.ui.binding.LiveRoomBinding

class InvisibleObserver(
    val binding: LiveRoomBinding
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        onUserInvisibleChanged(visible)
    }

    private fun onUserInvisibleChanged(visible: Boolean) {
        binding.commentView.userInvisible = visible
    }
}
