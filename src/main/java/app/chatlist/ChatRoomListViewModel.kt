/*
 * Keeps the paged list of chat rooms and the pending-invitation count current for the screen.
 * loadNextPage fetches cursor-based pages into rooms. Push notifications and accepted-room events
 * re-fetch single rooms through addOrUpdateRoom. Every change is published to roomsState as a copy
 * of rooms paired with whether more pages may follow. Page requests live in their own disposable
 * container, so a reset can cancel them without touching the long-lived subscriptions set up in
 * init.
 */
package app.chatlist

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.accountlogin.DisposableViewModel
import app.accountlogin.MainTab
import app.accountlogin.isTabEnabled

import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.MessageNotificationDto
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import com.privolor.waveradio.util.data.Page

import config.ConfigRepository

import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
internal class ChatRoomListViewModel(
    private val messageApiClient: MessageApiClient,
    notificationSubject: OneSignalNotificationReceiveHandler.ReceiveHandler,
    private val configRepository: ConfigRepository
) : DisposableViewModel() {
    /**
     * Kept apart from disposables so a reset can cancel only in-flight page requests. It is
     * replaced after dispose because a disposed CompositeDisposable immediately disposes anything
     * added to it later.
     */
    private var pageRequestDisposables = CompositeDisposable()
    val invitationCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    val errorSubject = PublishSubject.create<Throwable>()
    /**
     * The last page received: its cursor and hasNext() decide whether loadNextPage may request
     * more, and it is passed back to getChatRooms to fetch the following page.
     */
    private var chatRoomPage: Page<ChatRoomDto> = Page.empty()
    val roomsState = MutableLiveData<Pair<List<ListViewModel>, Boolean>>(emptyList<ListViewModel>() to true)
    private val rooms = ArrayList<ListViewModel>()
    /**
     * Cursor of the page request in flight, used to drop repeated loadNextPage calls for the same
     * page; it is cleared on success, on error and on reset.
     */
    private var pendingCursor: String? = null

    private val meetTabEnabled = MutableLiveData<Boolean>()
    val meetTabEnabledState: LiveData<Boolean> = meetTabEnabled

    init {
        addDisposable(
            Observable.merge(
                messageApiClient.getAcceptedChatRoomIds(),
                messageApiClient.getRejectedChatRoomIds()
            ).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy {
                // Decrements only once a count exists, and never below zero: a count of 0 stays 0
                // rather than becoming -1.
                invitationCountSubject.value?.let { c ->
                    invitationCountSubject.onNext(0.coerceAtLeast(c - 1))
                }
            }
        )

        // An accepted room is both counted down above and fetched here so it appears in the list.
        addDisposable(
            messageApiClient.getAcceptedChatRoomIds().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy { chatRoomId ->
                addOrUpdateRoom(chatRoomId)
            }
        )

        notificationSubject.refreshSubject.observeOn(AndroidSchedulers.mainThread()).also { o ->
            val onNext = o.subscribeBy {
                // A missing count is treated as 0, so the first refresh notification yields 1.
                invitationCountSubject.onNext((invitationCountSubject.value ?: 0) + 1)
            }
            onNext.addTo(disposables)
        }

        notificationSubject.messageSubject.observeOn(AndroidSchedulers.mainThread()).also { observable ->
            val subscribe = observable.subscribeBy<MessageNotificationDto>(
                onError = { Timber.e(it) },
                onComplete = { Timber.d("Complete") },
                onNext = { message ->
                    if (message.data.approveStatus != ChatRoomDto.ApproveStatus.Invited) {
                        addOrUpdateRoom(message.chatroomId)
                    }
                }
            )
            subscribe.addTo(disposables)
        }

        addDisposable(
            configRepository.observeConfig().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = { Timber.e(it.localizedMessage) },
                onNext = {
                    meetTabEnabled.value = it.features.isTabEnabled(MainTab.MEET)
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        pageRequestDisposables.dispose()
    }

    /**
     * The row disappears and is published before the server delete finishes; delete errors are
     * swallowed, so the row stays gone locally either way.
     */
    fun removeRoom(id: String) {
        rooms.removeIf { it.room.id == id }
        roomsState.value = rooms.toList() to chatRoomPage.hasNext()
        addDisposable(messageApiClient.deleteChatRoom(id).subscribeBy(onError = { }))
    }

    fun loadNextPage(reset: Boolean) {
        if (reset) {
            pendingCursor = null
            // Cancels any page request still running, so its late result cannot append to the
            // cleared list.
            pageRequestDisposables.dispose()
            pageRequestDisposables = CompositeDisposable()
            rooms.clear()
            chatRoomPage = Page.empty<ChatRoomDto>()
            Timber.d("loadNextPage & reset is true")
            roomsState.value = emptyList<ListViewModel>() to true
        }

        // Blocks a second request for the same page, e.g. pendingCursor "c2" equal to the page
        // cursor "c2". When the cursor is null or empty, this check does not stop a repeat.
        if (!pendingCursor.isNullOrEmpty() && pendingCursor == chatRoomPage.cursor) {
            return
        }
        if (!chatRoomPage.hasNext()) {
            return
        }

        pendingCursor = chatRoomPage.cursor
        Timber.d("before call getChatRooms api")
        messageApiClient.getChatRooms(chatRoomPage).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = { t: Throwable ->
                pendingCursor = null
                val roomsAndHasNext = roomsState.value
                val shownRooms = roomsAndHasNext?.first
                if (shownRooms.isNullOrEmpty()) {
                    Timber.d("on api Error t: " + t.localizedMessage)
                    errorSubject.onNext(t)
                } else {
                    // try reLoad from api manually
                    Timber.d("on api Error should reloadNextPage t: " + t.localizedMessage)
                    loadNextPage(true)
                }
            },
            onSuccess = { pageResult ->
                chatRoomPage = pageResult
                invitationCountSubject.onNext(chatRoomPage.meta?.invitationCount ?: 0)
                pendingCursor = null
                rooms += pageResult.data.filter { page ->
                    rooms.none { it.room.id == page.id }
                }.map(::ListViewModel)
                Timber.d("on api Success with api data: ${rooms.size} , ${pageResult.hasNext()} ")
                roomsState.value = rooms.toList() to pageResult.hasNext()
            }
        ).addTo(pageRequestDisposables)
    }

    /**
     * Fetches one room and re-inserts it by last-message time, or at the top when it comes from
     * group chat creation, then publishes the list.
     */
    fun addOrUpdateRoom(chatroomId: String, isFromCreateGroupChat: Boolean = false) {
        if (chatroomId.isNullOrEmpty()) {
            Timber.d(">>> ${chatroomId} isnull")
            return
        }

        // On failure, the fetch is tried exactly once more; if that also fails, the error is only
        // logged.
        messageApiClient.getChatRoomById(chatroomId)
            .onErrorResumeNext { throwable ->
                // On failure, request the room once more after 500 ms
                Single.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .flatMap {
                        messageApiClient.getChatRoomById(chatroomId)
                    }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onSuccess = { room ->
                    Timber.d("Update room $room")
                    rooms.removeAll { it.room.id == room.id }

                    if (!isFromCreateGroupChat) {
                        val newDate = room.lastMessage?.createdAt
                        var oldDate: Date? = null
                        // Finds the first room that has no last-message date or an older one.
                        // Example: existing rooms at 10:05 and 10:00 and a new room at 10:03 give
                        // index 1. A new room without a date goes before the first undated room,
                        // or at the end.
                        val newIndex = rooms.indexOfFirst {
                            oldDate = it.room.lastMessage?.createdAt
                            oldDate == null || newDate != null && oldDate!! < newDate
                        }

                        // group chats are only added with member count > 0
                        if (!room.isGroupChatType || room.memberTotalCount > 0) {
                            if (newIndex == -1) rooms.add(ListViewModel(room))
                            else rooms.add(newIndex, ListViewModel(room))
                        }
                    } else {
                        // Rooms from group chat creation go to the top with no member-count check.
                        rooms.add(0, ListViewModel(room))
                    }

                    roomsState.value = rooms.toList() to chatRoomPage.hasNext()
                }
            )
            .addTo(disposables)
    }
}
