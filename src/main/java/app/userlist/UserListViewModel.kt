/*
 * Exposes a user list as LiveData, drawn page by page from a UserPager built from the given
 * repository and order. In init it subscribes to the pager's data and error streams. Each page
 * becomes a pair of its items and a has-next flag. Each error goes to errors. Both paths push
 * false into loadingSubject.
 */
package app.userlist

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.notify.NotifySectionHeader
import app.remote.MiscRepository
import com.privolor.waveradio.api.plays.PlaysRepository
import app.login.UserRepository
import com.privolor.waveradio.dto.UserDto
import io.reactivex.subjects.PublishSubject

class UserListViewModel(
    private val application: Context,
    private val miscApiClient: MiscRepository,
    private val apiClient: PlaysRepository,
    private val userApiClient: UserRepository,
    private val orderBy: NotifySectionHeader,
): DisposableViewModel() {
    private val pager = UserPager(userApiClient, orderBy)

    private val usersLiveData = MutableLiveData<Pair<List<UserDto>, Boolean>>()
    val users: LiveData<Pair<List<UserDto>, Boolean>> = usersLiveData

    private val errorLiveData = MutableLiveData<Throwable>()
    val errors: LiveData<Throwable> = errorLiveData

    val loadingSubject: PublishSubject<Boolean> = PublishSubject.create()

    init {
        addDisposableLazy {
            // the first emission is skipped
            pager.data
                    .skip(1)
                    .subscribe { data ->
                        usersLiveData.value = Pair(data.items, data.hasNext)
                        // Signals that loading ended once the page is published; the pair's second
                        // value tells observers whether another page exists.
                        loadingSubject.onNext(false)
                    }
        }
        addDisposableLazy {
            pager.errors()
                    .subscribe { e ->
                        errorLiveData.value = e
                        // An error also ends loading, so subscribers waiting on loadingSubject are
                        // not left waiting after a failed request.
                        loadingSubject.onNext(false)
                    }
        }
    }
}
