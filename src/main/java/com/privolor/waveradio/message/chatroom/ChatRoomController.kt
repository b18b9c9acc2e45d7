/*
 * Keeps an in-memory chat message list for a room and publishes it, with load and error states,
 * through the LiveData in the PagedListing that bindPubSub returns. Pages from the fetcher are
 * merged into the list; subclasses receive live pub/sub messages through onPubSubMessage and feed
 * them back through onMessageReceived. A pending entry with a null message marks a message being
 * sent: addPendingMessage adds it, and a later type 1 message fills it in or removePendingMessage
 * drops it. Each change sorts the list by createdAt and, when listLimitation is positive, trims it
 * to that size. bindPubSub must run before any data flows, and release ends every subscription.
 */
package com.privolor.waveradio.message.chatroom

import app.pubsub.PubSubSubscriber
import app.liveroom.PubSubClient
import app.login.UserRepository
import app.bindingadapters.NetworkState
import app.bindingadapters.PagedDataSource
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.util.PreferenceStorage
import app.util.extractUrls
import logging.Logger
import kotlin.Pair
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.Comparator

abstract class ChatRoomController<T> constructor(
    private val fetcher: PagedDataSource<ChatMessageDto>,
    private val dto: T,
    private var listLimitation: Int,
) : KoinComponent {

    private val application: Application by inject()

    private val preferences: PreferenceStorage by inject()

    /**
     * Resolved while the object is built, and reading application here triggers its Koin
     * injection, so Koin must already provide the Application when a controller is constructed.
     */
    private val userRepository: UserRepository =
        (application as WaveApplication).scope.get<UserRepository>()

    /**
     * Holds the fetcher subscriptions and the current-user request so that release can end them
     * all together.
     */
    private val disposables = CompositeDisposable()

    /** Lets the fetcher's RxJava 3 subscriptions end with the others. */
    private fun io.reactivex.rxjava3.disposables.Disposable.addTo(composite: CompositeDisposable) =
        also { composite.add(io.reactivex.disposables.Disposables.fromAction(it::dispose)) }

    /**
     * The live pub/sub subscriber, or null when none is open; unsubscribeChat closes it and resets
     * it to null.
     */
    private var chatSubscription: PubSubSubscriber? = null

    /**
     * Synchronized because the fetcher callbacks and pub/sub messages can reach it from threads
     * other than the main one.
     */
    private val messages = Collections.synchronizedList(mutableListOf<ChatMessageItemModel>())

    /**
     * Carries the message list together with a flag telling whether the fetcher has more pages.
     */
    private val messagesLiveData = MutableLiveData<Pair<List<ChatMessageItemModel>, Boolean>>()

    private val loadStateLiveData = MutableLiveData<NetworkState>()

    private val errorLiveData = MutableLiveData<NetworkState>()

    private val newMessageEvent = MutableLiveData<Unit>()

    private val refreshEvent = MutableLiveData<Unit>()

    /**
     * The pub/sub message stream built in bindPubSub, kept so that unsubscribeChat can dispose it.
     */
    private var disposable: Disposable? = null

    private fun subscribeToFetcher() {
        fetcher.getData()
            .subscribe { pageState ->
                applyFetchedMessages(pageState.data)
                // The live list itself is posted, not a copy, so observers see every later change
                // made to messages.
                messagesLiveData.postValue(messages to pageState.hasNext)
                Logger.log("chatMsgController fetch api setData, total size:${messages.size}")

                // A delivered page is the only thing that sets the load and error states back to
                // success.
                loadStateLiveData.postValue(NetworkState.success())
                errorLiveData.postValue(NetworkState.success())
            }
            .addTo(disposables)

        // A false value is ignored, and the running state stays until a page or a fatal error
        // replaces it.
        fetcher.loading()
            .subscribe { isRunning ->
                if (isRunning) loadStateLiveData.postValue(NetworkState.running())
            }
            .addTo(disposables)

        // Recoverable errors go to errorLiveData and leave the load state as it is, while fatal
        // errors below go to loadStateLiveData.
        fetcher.errors()
            .subscribe { error ->
                errorLiveData.postValue(NetworkState.failed(error.message ?: "unknown error"))
            }
            .addTo(disposables)

        fetcher.fatalErrors()
            .subscribe { error ->
                loadStateLiveData.postValue(NetworkState.failed(error.message ?: "unknown error"))
            }
            .addTo(disposables)
    }

    abstract fun onPubSubMessage(message: Message)

    abstract fun isSubscriptionAllowed(): Boolean

    abstract fun isSelfMessage(): Boolean

    /**
     * Both fields are reset to null, so a second call does nothing.
     */
    protected fun unsubscribeChat() {
        chatSubscription?.apply {
            unsubscribeCurrent()
            dispose()
        }

        chatSubscription = null

        disposable?.dispose()
        disposable = null
    }

    // Builds the item and also appends it to the message list.
    private fun createItem(message: ChatMessageDto): ChatMessageItemModel {
        // Only type 3 messages get rendered system text; every other type gets an empty
        // SystemMessageItemModel.
        val systemMessageItemModel = if (message.type == 3) {
            buildRichBody(message)
        } else SystemMessageItemModel()

        // The URLs found in the content become the item's preview list.
        val previewUrls = message.content.extractUrls()

        return ChatMessageItemModel(
            id = message.id,
            message = message,
            createdAt = message.createdAt,
            isGroupChat = isSelfMessage(),
            systemMessageItemModel = systemMessageItemModel,
            previewUrlList = previewUrls,
        ).also {
            messages.add(it)
        }
    }

    private fun buildRichBody(message: ChatMessageDto): SystemMessageItemModel {
        // If i18NDto is null, the text is empty.
        val systemMessageText = message.i18NDto?.getColoredHtmlString(application)?.toString().orEmpty()
        return SystemMessageItemModel(
            systemMessageText, systemMsgTextColor = R.color.color_gray_a1a1a1
        )
    }

    fun release() {
        unsubscribeChat()
        messages.clear()
        // A disposed CompositeDisposable disposes anything added to it later, so subscriptions
        // made by a later bindPubSub call would end at once.
        disposables.dispose()
    }

    // A pending entry has no message until the sent message arrives.
    fun addPendingMessage() {
        // The random UUID gives the entry an id of its own, and createdAt is now, so after sorting
        // it usually sits at the end.
        messages.add(
            ChatMessageItemModel(
                id = UUID.randomUUID().toString(),
                message = null,
                createdAt = Date(),
                isGroupChat = isSelfMessage()
            )
        )

        if (messages.size > 1) {
            messages.sortWith(CreatedAtComparatorA())
        }

        // With a list longer than listLimitation, takeLast keeps the newest entries after the
        // ascending sort. A value of zero or less turns the limit off.
        if (listLimitation > 0 && messages.size > listLimitation) {
            val limitedMessages = messages.takeLast(listLimitation)
            messages.clear()
            messages.addAll(limitedMessages)
        }

        // The has-more flag is posted as false here whatever the fetcher state is.
        messagesLiveData.postValue(messages to false)
    }

    protected fun onMessageReceived(message: ChatMessageDto) {
        // A type 1 message fills the first pending entry, keeping that entry's id but taking the
        // message's createdAt. It then returns early, so the list is not sorted or trimmed and no
        // new-message event is posted.
        if (message.type == 1) {
            val pendingMessageIndex = messages.indexOfFirst { it.message == null }
            if (pendingMessageIndex >= 0) {
                messages[pendingMessageIndex] = messages[pendingMessageIndex].copy(
                    message = message,
                    createdAt = message.createdAt
                )
                return
            }
        }

        // The event fires whenever the author id differs from the current user's id, including
        // when only one of the two is null.
        val fromUserId = message.author?.id
        val user = userRepository.currentUser
        if (fromUserId != user?.id) {
            newMessageEvent.postValue(Unit)
        }
        // createItem appends the new item itself, so the sort and the trim below already include
        // it.
        createItem(message)

        if (messages.size > 1) {
            messages.sortWith(CreatedAtComparatorB())
        }

        if (listLimitation > 0 && messages.size > listLimitation) {
            val limitedMessages = messages.takeLast(listLimitation)
            messages.clear()
            messages.addAll(limitedMessages)
        }
    }

    protected fun getMessages(): List<ChatMessageItemModel> = messages

    fun getDto(): T = dto

    fun getFetcher(): PagedDataSource<ChatMessageDto> = fetcher

    protected fun getUserRepository(): UserRepository = userRepository

    protected fun getRefreshEvent() = refreshEvent

    protected fun getMessagesLiveData(): MutableLiveData<Pair<List<ChatMessageItemModel>, Boolean>> {
        return messagesLiveData
    }

    /**
     * The parameter shadows the field, which is why the field is reached through
     * this@ChatRoomController.
     */
    private fun applyFetchedMessages(messages: List<ChatMessageDto>) {
        // createItem already appends each item, and the += appends it a second time. Example: [x]
        // plus a page [y, z] becomes [x, y, z, y, z], and distinctBy below, which keeps the first
        // item for each id, reduces it to [x, y, z].
        this@ChatRoomController.messages += messages.map { message ->
            createItem(message)
        }

        // When trimming is needed, items are deduplicated first, sorted by createdAt, and the
        // newest listLimitation are kept.
        val filteredMessages = if (listLimitation > 0 && this@ChatRoomController.messages.size > listLimitation) {
            this@ChatRoomController.messages
                .distinctBy { it.id }
                .sortedWith(CreatedAtComparatorC())
                .takeLast(listLimitation)
        } else {
            this@ChatRoomController.messages
                .distinctBy { it.id }
        }

        this@ChatRoomController.messages.clear()
        this@ChatRoomController.messages.addAll(filteredMessages)

        // The surviving items end up ordered oldest first.
        if (this@ChatRoomController.messages.size > 1) {
            // The untrimmed branch has not been sorted yet, so this sort is what puts it in order.
            this@ChatRoomController.messages.sortWith(CreatedAtComparatorC())
        }
    }

    /**
     * compareValues gives an ascending order by createdAt, and sortWith is stable, so items with
     * the same timestamp keep their insertion order.
     */
    internal class CreatedAtComparatorA : Comparator<ChatMessageItemModel> {
        override fun compare(o1: ChatMessageItemModel, o2: ChatMessageItemModel): Int {
            return compareValues(o1.createdAt, o2.createdAt)
        }
    }

    internal class CreatedAtComparatorB : Comparator<ChatMessageItemModel> {
        override fun compare(o1: ChatMessageItemModel, o2: ChatMessageItemModel): Int {
            return compareValues(o1.createdAt, o2.createdAt)
        }
    }

    internal class CreatedAtComparatorC : Comparator<ChatMessageItemModel> {
        override fun compare(o1: ChatMessageItemModel, o2: ChatMessageItemModel): Int {
            return compareValues(o1.createdAt, o2.createdAt)
        }
    }

    internal class CreatedAtComparatorD : Comparator<ChatMessageItemModel> {
        override fun compare(o1: ChatMessageItemModel, o2: ChatMessageItemModel): Int {
            return compareValues(o1.createdAt, o2.createdAt)
        }
    }

    /**
     * Only the first pending entry is removed, even if there are several.
     */
    fun removePendingMessage() {
        // If no pending entry exists, indexOfFirst returns -1 and nothing is removed.
        val pendingMessageIndex = messages.indexOfFirst { it.message == null }
        if (pendingMessageIndex >= 0) messages.removeAt(pendingMessageIndex)

        if (messages.size > 1) {
            messages.sortWith(CreatedAtComparatorD())
        }

        if (listLimitation > 0 && messages.size > listLimitation) {
            // take keeps the first listLimitation entries, which after the ascending sort are the
            // oldest ones.
            val limitedMessages = messages.take(listLimitation)
            messages.clear()
            messages.addAll(limitedMessages)
        }

        messagesLiveData.postValue(messages to false)
    }

    /**
     * Each call adds another set of fetcher subscriptions, because subscribeToFetcher runs every
     * time.
     */
    fun bindPubSub(
        pubSubType: PubSubType,
    ): PagedListing<ChatMessageItemModel> {
        subscribeToFetcher()

        userRepository.fetchMyUser()
            .subscribeBy(
                onError = {
                    errorLiveData.postValue(NetworkState.failed(it.message ?: "unknown error"))
                },
                onSuccess = { me ->
                    unsubscribeChat()

                    if (isSubscriptionAllowed()) {
                        chatSubscription = PubSubSubscriber(
                            pubSubType,
                            me.id,
                        ).apply {
                            // Received chat, system and circle-delete messages pass on to
                            // onPubSubMessage. Other events and message kinds map to never(),
                            // which emits nothing. LATEST keeps only the newest message when the
                            // consumer falls behind.
                            fetchToken { flowableToken ->
                                disposable = flowableToken.flatMap {
                                    when (it) {
                                        is PubSubClient.Event.ReceivedMessage -> {
                                            when (val message = it.message) {
                                                is Message.ChatMessage,
                                                -> Observable.just<Message>(message)
                                                is Message.ChatSystemMessage,
                                                -> Observable.just<Message>(message)
                                                is Message.DeleteCircleMsg,
                                                -> Observable.just<Message>(message)
                                                else
                                                -> Observable.never<Message>()
                                            }
                                        }
                                        else
                                        -> Observable.never<Message>()
                                    }
                                }.toFlowable(BackpressureStrategy.LATEST)
                                    .subscribe { message ->
                                        onPubSubMessage(message)
                                    }
                            }
                        }
                    }
                },
            ).addTo(disposables)

        // Refresh and retry both reset the fetcher. Results from reset and loadNext arrive through
        // the getData subscription, not through these lambdas.
        return PagedListing(
            messagesLiveData,
            loadStateLiveData,
            errorLiveData,
            newMessageEvent,
            refreshEvent,
            refresh = {
                getFetcher().reset()
            },
            retry = {
                getFetcher().reset()
            },
            loadNext = {
                getFetcher().loadNextPage()
            },
        )
    }
}
