/*
 * Pushes each Boolean straight into commentView.muteComment, without filtering repeated values.
 */
package live.room

import app.ui.binding.LiveRoomBinding

internal class MuteCommentBinder(
    private val binding: LiveRoomBinding,
) : (@ParameterName(name = "it") Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        binding.commentView.muteComment = it
    }
}
