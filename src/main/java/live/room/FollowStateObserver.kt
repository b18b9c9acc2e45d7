/*
 * Reacts to follow UI states. On success it hides the streamer header's follow button and notifies
 * the fragment with the state's type. When sign-in is required it starts the sign-in flow and
 * passes the result to SignInResultHandler. Any other state is ignored.
 */
package live.room

import android.view.View
import app.live.FollowViewModel
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.signin.SignInActivity
import io.reactivex.rxkotlin.addTo
import rx.subscribeWith

class FollowStateObserver(
    val binding: LiveRoomBinding,
    val fragment: LiveRoomFragment
) : (FollowViewModel.UiState) -> Unit {
    override fun invoke(state: FollowViewModel.UiState) {
        onFollowResult(state)
    }

    private fun onFollowResult(state: FollowViewModel.UiState) {
        if (state is FollowViewModel.UiState.FollowSuccess) {
            binding.streamerHeaderView.setFollowButtonVisibility(View.GONE)
            fragment.onFollowSuccess(state.type)
        } else if (state is FollowViewModel.UiState.SignInRequired) {
            // Sign-in errors go to IgnoreErrorHandler. The subscription is added to the fragment's
            // composite disposable, alongside the fragment's other subscriptions.
            SignInActivity
                .getSignInSingle(fragment.requireActivity())
                .subscribeWith(
                    IgnoreErrorHandler,
                    onResult = SignInResultHandler(fragment, state)
                )
                .addTo(fragment.getCompositeDisposable())
        }
    }
}
