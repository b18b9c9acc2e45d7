/*
 * Serves the blocked-users list: the init block mirrors the repository's paged data into users,
 * and removing a user posts an unblocked toast through actionState, then resets the list.
 */
package app.userlist2

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import app.bindingadapters.PagedDataSource
import app.util.getLocalizedString
import com.privolor.waveradio.R
import app.login.UserRepository
import com.privolor.waveradio.dto.UserDto
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import toast.ToastEvent

@StabilityInferred(parameters = 0)
class BlockListViewModel(
    private val userApiClient: UserRepository,
) :
    DisposableViewModel(), KoinComponent {

    /**
     * Resolved lazily through Koin, so the Application is looked up only when the toast text is
     * first built.
     */
    private val appLazy: Lazy<Application> = inject()
    private val application: Application
        get() = appLazy.value

    private val repository = UserListRepository(userApiClient)

    private val mutableUsers = MutableLiveData<PagedDataSource.Data<UserDto>>()
    val users: LiveData<PagedDataSource.Data<UserDto>> = mutableUsers

    private val mutableActionState = MutableLiveData<ToastEvent.ActionType>()
    val actionState = mutableActionState


    init {
        // Every emission of the repository's paged data replaces users; the subscription is added
        // to disposables.
        repository.getData()
            .subscribe { mutableUsers.value = it }
            .addTo(disposables)
    }

    fun refresh() {
        // Asks the repository for its next page rather than restarting from the first.
        repository.loadNextPage()
    }

    fun loadMore() {
        // Resets the repository's paging, so the list loads again from its start.
        repository.reset()
    }

    fun removeBlockedUserById(userDto: UserDto) {
        userApiClient.removeBlockedUser(userDto)
            .subscribeBy {
                actionState.value =
                    ToastEvent.ActionType.DialogParams(
                        R.drawable.check_crystal_sticker,
                        getLocalizedString(application, "toast_unblocked")
                    )
                // The reset runs 500 ms after the removal emits, on viewModelScope, so it is
                // dropped if that scope is cancelled first.
                viewModelScope.launch {
                    delay(500L)
                    loadMore()
                }
            }
            .addTo(disposables)
    }
}
