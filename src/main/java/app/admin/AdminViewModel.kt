/*
 * Fetches the admin list through a UserPager and turns each result into LiveData for the fragment.
 * Both pager subscriptions start in init, so loading begins when the view model is created and
 * lasts across configuration changes. removeAdmin calls the API and, on success, resets the pager.
 * Every subscription is registered through addDisposable.
 */
package app.admin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import logging.Logger
import app.rx.subscribeOnNext
import app.rx.subscribeOnSuccess
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto

/**
 * Supports configuration change
 * Observes on admin list and passes these results to MutableLiveData
 */
class AdminViewModel(
    private val userApiClient: UserRepository
) : DisposableViewModel() {

    private val userPager = UserPager(userApiClient)

    private val mutableState = MutableLiveData<ListState>()
    val state: LiveData<ListState> = mutableState

    private val mutableAdminInfo = MutableLiveData<Pair<String, String>>()
    val adminInfo: LiveData<Pair<String, String>> = mutableAdminInfo

    init {
        addDisposable(userPager.getData()
            .subscribeOnNext { result ->
                val list = result.list
                // An empty list gives EmptyState even when hasNext is true.
                mutableState.value = if (list.isEmpty()) ListState.EmptyState
                else ListState.Result(list, result.hasNext)

                // adminInfo is set only when maxCount is non-null. For example, three users with a
                // maxCount of 10 gives ("3", "10").
                result.maxCount?.let {
                    mutableAdminInfo.value = Pair(list.size.toString(), it.toString())
                }
            }
        )
        // Pager errors are only logged. Neither LiveData changes.
        addDisposable(userPager.errors().subscribe { e ->
            Logger.error("get RoomAdminList error, throw: $e")
        })
    }

    fun removeAdmin(userId: String) {
        addDisposable(
            userApiClient.removeFromAdminList(userId)
                .subscribeOnSuccess { userPager.reset() }
        )
    }

    sealed class ListState {
        object EmptyState : ListState()

        data class Result(val list: List<UserDto>, val hasNext: Boolean) : ListState()
    }

}
