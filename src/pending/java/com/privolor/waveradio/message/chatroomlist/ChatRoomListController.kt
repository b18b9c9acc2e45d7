/*
 * Keeps an in-memory list of chat rooms and turns it into Epoxy models: one per room, plus a
 * load-more row while more pages remain. Pages arrive through addPage. reload clears the state and
 * emits LoadNextEvent(true) on loadNext so the host fetches the first page again. The load-more
 * row emits LoadNextEvent(false) once it is more than 90 percent visible. Each incoming
 * notification refetches its room and moves it to the top, and every subscription goes into the
 * shared disposables.
 */
package com.privolor.waveradio.message.chatroomlist

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelVisibilityChangedListener
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.MessageNotificationDto
import app.notification.NotificationHandler
import app.repository.MeRepository
import com.privolor.waveradio.util.data.Page
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import timber.log.Timber

class ChatRoomListController(
    val scope: Scope,
    val disposables: CompositeDisposable,
    private val launchChatRoomSubject: PublishSubject<ChatRoomDto>
) : EpoxyController(), KoinComponent {

    /**
     * lateinit and read in buildModels, so it must be assigned before the first model build or
     * that build throws.
     */
    lateinit var loadMoreModel: LoadMoreModel

    private var nextCursor: String? = null
    private var chatRooms = mutableListOf<ChatRoomDto>()
    private var loadMore = true
    private var meRepository = scope.get<MeRepository>()
    /**
     * Makes only the first page after construction or reload emit scrollToFirst.
     */
    private var firstPage = true
    private val notificationHandler: NotificationHandler by inject()
    private val messageApiClient: MessageApiClient by inject()

    var loadNext: PublishSubject<LoadNextEvent> = PublishSubject.create()
    var scrollToFirst: PublishSubject<Boolean> = PublishSubject.create()

    init {
        notificationHandler.notifications()
            .subscribeBy(onError = { Timber.e(it) },
                onNext = this::addOrUpdateRoom,
                onComplete = { Timber.d("Complete") })
            .addTo(disposables)
    }

    /**
     * Notifications without a chatroomId are dropped.
     */
    private fun addOrUpdateRoom(dto: MessageNotificationDto) {
        if (dto.chatroomId.isNullOrEmpty()) {
            Timber.d(">>> $dto isnull")
            return
        }
        val chatRoomId = dto.chatroomId
        messageApiClient.fetchChatRoom(chatRoomId)
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = {
                    Timber.d("Update room $it")
                    // Move the updated room to the top of the list
                    chatRooms.removeAll { room -> room.id == it.id }
                    chatRooms.add(0, it)
                    requestModelBuild()
                })
            .addTo(disposables)
    }

    /**
     * With notify false the old rows stay on screen until the next page is added.
     */
    fun reload(notify: Boolean) {
        firstPage = true
        nextCursor = null
        loadMore = true
        chatRooms.clear()
        if (notify) {
            requestModelBuild()
        }
        loadNext.onNext(LoadNextEvent(true))
    }

    fun addPage(page: Page<ChatRoomDto>) {
        // The check uses equals against the current list only, so a changed copy of a held room is
        // appended again.
        chatRooms.addAll(page.data.filterNot { chatRooms.contains(it) })
        loadMore = page.hasNext()
        nextCursor = page.cursor
        requestModelBuild()
        if (firstPage) scrollToFirst.onNext(true)
        firstPage = false
    }

    override fun buildModels() {
        chatRooms.forEachIndexed { index, chatRoomDto ->
            add(ChatRoomItemModel(chatRoomDto, launchChatRoomSubject).id(chatRoomDto.hashCode()))
            Timber.d("Bind model $index")
        }

        loadMoreModel.onVisibilityChanged(object : OnModelVisibilityChangedListener<LoadMoreModel, View?> {
            override fun onVisibilityChanged(
                model: LoadMoreModel,
                view: View?,
                percentVisibleHeight: Float,
                percentVisibleWidth: Float,
                visibleTop: Int,
                visibleBottom: Int
            ) {
                Timber.d("Load next $percentVisibleHeight")
                // This fires on every visibility callback above 90, so one page can emit several
                // load events.
                if (percentVisibleHeight > 90) {
                    Timber.d("Load next visible")
                    loadNext.onNext(LoadNextEvent(false))
                }
            }
        })
        // Once a page reports no next page, the row is left out and stops asking for more.
        loadMoreModel.addIf(loadMore, this)
    }

    fun isEmpty() = chatRooms.isEmpty()
}
