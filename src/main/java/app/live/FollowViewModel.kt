/*
 * Drives follow and unfollow actions for a live room view and reports their outcome to the UI
 * through LiveData. A follow first runs a login check, which may post SignInRequired and stop
 * there. Otherwise it posts FollowSuccess at once and then sends the follow request, logging
 * analytics only when that request succeeds. Unfollow and updateUser go straight to UserApiClient;
 * updateUser pushes a user's follow state into the client's followStateSubject. Rx subscriptions
 * are registered with addDisposable from DisposableViewModel.
 */
package app.live

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowRequestSignUpEvent
import app.analytics2.FollowUserActionEvents
import app.analytics2.FollowUserEventFrom
import app.login.UserRepository
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.rxkotlin.subscribeBy
import toast.ToastEvent.ActionType
import toast.ToastEvent.ActionType.DialogParams

class FollowViewModel(
    private val application: Context,
    private val userApiClient: UserApiClient,
    private val preferenceStorage: PreferenceStorage,
    private val waveFirebaseAnalytics: FirebaseEventLogger
) : DisposableViewModel() {

    // Resolved from the application's Koin scope
    private val userSession: UserRepository =
        (application as WaveApplication).scope.get()

    /**
     * States posted to uiState. Each equals and hashCode compares only the wrapped value, so two
     * instances carrying equal payloads count as equal.
     */
    sealed class UiState {

        class FollowSuccess(val type: ActionType) : UiState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is FollowSuccess) return false

                if (type != other.type) return false

                return true
            }

            override fun hashCode(): Int {
                return type.hashCode()
            }

            override fun toString(): String {
                return "FollowSuccessfully(type=$type)"
            }
        }

        class SignInRequired(val signUpEvent: FollowRequestSignUpEvent? = null) : UiState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SignInRequired) return false

                if (signUpEvent != other.signUpEvent) return false

                return true
            }

            override fun hashCode(): Int {
                return signUpEvent?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "LaunchSignIn(signUpEvent=$signUpEvent)"
            }
        }
    }

    /**
     * Written with value, so every write must happen on the main thread, and observers receive
     * only the latest state.
     */
    private val mutableUiState = MutableLiveData<UiState>()
    val uiState: LiveData<UiState> = mutableUiState

    // Emits SignInRequired and returns false when the current user lacks a qualified login
    private fun requireQualifiedLogin(event: FollowRequestSignUpEvent?): Boolean {
        val currentUser = userSession.getCurrentUser()
        // A null current user passes the check. Only a present user whose isQualifiedLogin is
        // false is blocked and redirected to sign-in.
        if (currentUser != null && !currentUser.isQualifiedLogin) {
            mutableUiState.value = UiState.SignInRequired(event)
            return false
        }

        return true
    }

    private val eventChannel:AppsFlyerEventLogger = AppsFlyerEventLogger()


    fun follow(userDto: UserDto, event: FollowRequestSignUpEvent?, fromProfile:Boolean = false) {
        if (!requireQualifiedLogin(event)) return

        // Posted before followUser is subscribed, so the toast appears without waiting on the
        // network result.
        mutableUiState.value = UiState.FollowSuccess(
            DialogParams(
                icon = R.drawable.img_icon_followed,
                message = getLocalizedString(
                    key = "toast_followed",
                    context = application
                )
            )
        )

        addDisposable(
            userApiClient.followUser(userDto)
                .subscribeBy(onSuccess = {
                    if(!fromProfile) {
                        waveFirebaseAnalytics.logAnalyticEvent(FollowUserActionEvents(
                            followUserEventFrom = FollowUserEventFrom.FromLiveRoom,
                            userId = userDto.id
                        ))
                    }

                    waveFirebaseAnalytics.logSuccessFollowedSomeone()
                    eventChannel.trackFollow()
                })
        )
    }

    fun unfollow(userDto: UserDto) {
        addDisposable(
            userApiClient.unfollowUser(userDto)
                .subscribe()
        )
    }

    /** Passes on a user changed elsewhere (e.g. in notification settings) to follow-state observers. */
    fun updateUser(user: UserDto) {
        // Emits an id-to-followState pair to existing subscribers and makes no request.
        userApiClient.followStateSubject.onNext(user.id to user.followState)
    }
}
