/*
 * After sign-in returns, follows the current live's streamer if the result was RESULT_OK. Then,
 * when the request carried a sign-up event, it may post that event to the stream event bus.
 */
package live.room

import android.app.Activity
import app.live.FollowViewModel
import activityresult.ActivityResultData
import app.util.getUserModel

class SignInResultHandler(
    val fragment: LiveRoomFragment,
    val request: FollowViewModel.UiState.SignInRequired
) : (ActivityResultData) -> Unit {
    override fun invoke(result: ActivityResultData) {
        onSignInResult(result)
    }

    private fun onSignInResult(result: ActivityResultData) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.liveDto?.streamer?.let {
                fragment.getMenuController().follow(it, null)
            }
        }
        // This check runs even when the sign-in result was not OK.
        if (request.signUpEvent != null) {
            fragment.getUserModel().currentUser?.let {
                // The event is posted only when a current user exists and
                // userCreateLessThanSeconds(120) returns true for them.
                if (it.userCreateLessThanSeconds(120)) {
                    getStreamEventBus(fragment).post(request.signUpEvent)
                }
            }
        }
    }
}
