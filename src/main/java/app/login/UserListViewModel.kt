/*
 * Holds a user list for observers and sends follow requests for given ids. The list changes only
 * through setUsers; loadUsers never updates it. The request's subscription is handed to
 * addDisposable.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowUserActionEvents
import app.analytics2.FollowUserEventFrom
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxkotlin.subscribeBy

class UserListViewModel(
    private val userApiClient: UserRepository,
    private val firebaseAnalytics: FirebaseEventLogger
) : DisposableViewModel() {
    private val mutableUsers = MutableLiveData<List<UserDto>>()
    val users: LiveData<List<UserDto>> = mutableUsers

    fun loadUsers(userIds: List<String>) {
        // An empty id list sends no request and logs nothing.
        if (userIds.isEmpty()) {
            return
        }

        addDisposable(
            userApiClient.followStickStreamers(userIds).subscribeBy {
                // One follow event per requested id, logged in the subscribeBy callback, so
                // nothing is logged before the request finishes.
                for (user in userIds) {
                    firebaseAnalytics.logAnalyticEvent(FollowUserActionEvents(followUserEventFrom = FollowUserEventFrom.FromOnBoarding, userId = user))
                }
            }
        )
    }

    fun setUsers(list: List<UserDto>) {
        // Assigning value must run on the main thread; LiveData's postValue is the way to set it
        // from other threads.
        mutableUsers.value = list
    }
}
