/*
 * Copies each Boolean it receives into commentView.isSubscribing as is.
 */
package live.room

import app.ui.binding.LiveRoomBinding

internal class SubscribingBinder(
    private val binding: LiveRoomBinding,
) : (@ParameterName(name = "it") Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        binding.commentView.isSubscribing = it
    }
}
