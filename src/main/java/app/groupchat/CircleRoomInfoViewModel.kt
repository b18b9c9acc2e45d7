/*
 * A view model for one circle room that keeps the room's member list and total member count as
 * LiveData. Pages come from the repository keyed by room id. A single subscription made at
 * construction feeds both values. Calls to refresh pull further pages, and their results reach the
 * UI through that same subscription.
 */
package app.groupchat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.message.circle.CircleRoomDto

class CircleRoomInfoViewModel(
    val roomDto: CircleRoomDto,
    private val circleApiClient: CircleRepository,
    domainExceptionParser: DomainExceptionParser
) : DisposableViewModel() {
    /**
     * A page with no cursor, normally the first one, is requested with an empty cursor string.
     */
    private var pagedData: PagedDataSource<UserInfo> = PagedDataStore({ page -> io.reactivex.rxjava3.core.Single.fromPublisher(circleApiClient.getCircleMemberList(roomDto.id, page.cursor ?: "").toFlowable()) })
    private val _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount
    private val _users = MutableLiveData<List<UserInfo>>()
    val users: LiveData<List<UserInfo>> = _users

    init {
        // postValue lets page results arrive on any thread. The subscription is handed to
        // addDisposable so it ends with the view model.
        pagedData.getData().subscribe {
            _totalCount.postValue(it.total)
            _users.postValue(it.data)
        }?.let { addDisposable(it) }
    }

    /**
     * Loads the next page instead of reloading from the start. Its result is posted by the
     * subscription made in init.
     */
    fun refresh() {
        pagedData.loadNextPage()
    }
}
