/*
 * Holds the room list for one circle tab. Rooms come from a paging data source, and each emitted
 * page replaces roomItems with freshly wrapped item models. Data-source errors surface as
 * deletedEvent. On the New and My tabs, a 60-second timer resets the source and fires
 * refreshEvent. Deletions call the API first and then remove the room from the current list on
 * success.
 */
package app.groupchat

import app.accountlogin.DisposableViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.api.message.circle.CircleTab
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

class CircleChatListViewModel(val category: CircleTab,
                              private val circleApiClient: CircleRepository) : DisposableViewModel() {

    private val _roomItems = MutableLiveData<List<CircleChatRoomItemModel>>()
    val roomItems: LiveData<List<CircleChatRoomItemModel>>
        get() = _roomItems

    private val _deletedEvent = MutableLiveData<Unit>()
    val deletedEvent: LiveData<Unit>
        get() = _deletedEvent
    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String>
        get() = _toastMessage

    /**
     * Built with the same tab and client as this view model. Its data and error streams are
     * subscribed once, in init.
     */
    private val roomRepository = CircleRoomDataSource(category, circleApiClient)

    private val _refreshEvent = MutableLiveData<Unit>()
    val refreshEvent: LiveData<Unit>
        get() = _refreshEvent

    private var refreshJob: Disposable? = null

    init {
        // Each emission maps the whole response into new item models. It replaces the list rather
        // than appending to it.
        addDisposable(roomRepository.getData().subscribeBy {
            _roomItems.value = it.data.map { i -> CircleChatRoomItemModel(i, category) }
        })
        // Any data-source error posts deletedEvent and is logged. The current list is left as it
        // is.
        addDisposable(roomRepository.errors().subscribeBy {
            _deletedEvent.value = Unit
            Logger.error("fetchCircleRooms fail: ${it.localizedMessage}")
        })

        // Only New and My refresh on a timer. Other tabs reload only when reloadRooms is called.
        when (category) {
            CircleTab.New, CircleTab.My -> startRefreshTimer()
            else -> {}
        }
    }

    private fun cancelRefresh() {
        refreshJob?.dispose()
    }

    /**
     * Edits a copy so LiveData receives a new list. The method does nothing if no list has loaded
     * yet or if no room has the given id.
     */
    private fun removeRoomById(roomId: String) {
        val newRooms = roomItems.value?.toMutableList() ?: return
        val didRemove = newRooms.removeIf { it.roomDto.id == roomId }
        if (didRemove) {
            _roomItems.value = newRooms
        }
    }

    fun reloadRooms() {
        roomRepository.reset()
    }

    /**
     * The first tick comes after 60 seconds. The interval runs off the main thread, which is why
     * refreshEvent uses postValue.
     */
    fun startRefreshTimer() {
        refreshJob = Observable.interval(60, TimeUnit.SECONDS).subscribeBy(onNext = {
            reloadRooms()
            _refreshEvent.postValue(Unit)
        })
    }

    /**
     * Asks the data source for its next page. The resulting rooms arrive through the getData
     * subscription set up in init.
     */
    fun clearRepository() {
        roomRepository.loadNextPage()
    }

    /**
     * On success, shows the toast key and removes the room locally without reloading. No error
     * handler is given.
     */
    fun deleteRoom(roomId: String) {
        addDisposable(circleApiClient.deleteCircleChatRoom(roomId).subscribeBy(
                onSuccess = {
                    _toastMessage.value = "toast_deleted"
                    removeRoomById(roomId)
                }
        ))
    }

    /**
     * refreshJob is not registered with addDisposable, so it has to be disposed here.
     */
    override fun onCleared() {
        super.onCleared()
        cancelRefresh()
    }

    /**
     * Acts only on the My tab. It removes the room after 500 ms, and viewModelScope cancels the
     * removal if the view model is cleared first.
     */
    fun deleteItem(id: String) {
        if (category != CircleTab.My) return
        viewModelScope.launch {
            delay(500)
            removeRoomById(id)
        }
    }

}
