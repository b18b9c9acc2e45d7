/*
 * Shows each LiveHint in the toastText view by passing the hint's text() result to
 * setLocalizedText.
 */
package live.room

import app.live.PullStreamViewModel
import app.ui.binding.LiveRoomBinding
import app.util.setLocalizedText

internal class ToastTextObserver(
    private val binding: LiveRoomBinding,
) : (@ParameterName(name = "it") PullStreamViewModel.LiveHint) -> Unit {
    override fun invoke(it: PullStreamViewModel.LiveHint) {
        binding.toastText.setLocalizedText(it.text())
    }
}
