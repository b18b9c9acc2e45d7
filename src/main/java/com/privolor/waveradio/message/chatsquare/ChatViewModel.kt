/*
 * Holds the chat square's state for its screen. createChatSquare stores the room id and
 * free-message count and then loads the messages, which are exposed through LiveData. sendMessage
 * checks sign-in, then the quota and the charge choice, and posts the text. On success it takes
 * the new quota from the reply and reloads the list. Server errors become events or load states,
 * and both requests are observed on the main thread, so LiveData values are set directly.
 */
package com.privolor.waveradio.message.chatsquare

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.message.MessageApiSource
import com.privolor.waveradio.dto.message.PostMessage
import com.privolor.waveradio.dto.message.chatsquare.ChatSquareDto
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel
import com.privolor.waveradio.util.AnnouncementDialogs
import com.privolor.waveradio.util.LoadState
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * The chat square: its messages (oldest first) and sending. A signed-in user sends while free messages are left;
 * with none left, only after agreeing to pay points (the server refuses when the points are lacking).
 */
class ChatViewModel(
    private val messageApi: MessageApiSource,
    private val preferenceStorage: PreferenceStorage,
    private val domainExceptionParser: DomainExceptionParser,
) : DisposableViewModel() {
    /**
     * Null until createChatSquare runs, so sendMessage and loadMessages quietly do nothing before
     * then.
     */
    private var chatSquareId: String? = null
    /**
     * Free messages left, as last reported by the server through countLeft.
     */
    private var remainingQuota = 0
    /**
     * The user's consent to pay points once the quota is spent; it stays as set until
     * setChargeSelection changes it.
     */
    private var charge = false

    /**
     * The list together with a flag that loadMessages always sets to false.
     */
    private val _chatMessages = MutableLiveData<Pair<List<ChatMessageItemModel>, Boolean>>()
    val chatMessages: LiveData<Pair<List<ChatMessageItemModel>, Boolean>> = _chatMessages
    val getChatMessageLoadState = MutableLiveData<LoadState>()
    val sendMessageLoadState = MutableLiveData<LoadState>()
    /** Set (to success) only when the server says the user is blocked. */
    val checkBlockedLoadState = MutableLiveData<LoadState>()
    val chatSquareEvent = MutableLiveData<ChatSquareEvent>()

    fun createChatSquare(chatSquare: ChatSquareDto) {
        chatSquareId = chatSquare.chatSquareRoomDto.id
        countLeft(chatSquare.remainingQuota)
        loadMessages()
    }

    /** Checks again (after a sign-in) by reloading the messages. */
    fun isBlocked() = loadMessages()

    fun setChargeSelection(charge: Boolean) {
        this.charge = charge
    }

    fun sendMessage(message: String) {
        val id = chatSquareId ?: return
        when {
            !preferenceStorage.hasQualifiedLogin() -> chatSquareEvent.value = ChatSquareEvent.RequireLogin
            // With the quota spent and no consent yet, the screen is asked for consent. For
            // example, quota 0 and charge false gives RequireCharge, and after
            // setChargeSelection(true) the same call posts.
            remainingQuota <= 0 && !charge -> chatSquareEvent.value = ChatSquareEvent.RequireCharge
            else -> {
                sendMessageLoadState.value = LoadState.running()
                messageApi.postChatSquareMessage(id, PostMessage(0, message))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            sendMessageLoadState.value = LoadState.failed(it.message)
                            when (domainExceptionParser.parse(it)?.code) {
                                // An error whose code parse cannot give (null) falls through to
                                // the general error notice, like any unlisted code; the send load
                                // state is already failed by then.
                                WaveDomainErrorCode.InsufficientBalance -> chatSquareEvent.value = ChatSquareEvent.RequirePurchase
                                WaveDomainErrorCode.UserIsBlocked -> checkBlockedLoadState.value = LoadState.success()
                                else -> chatSquareEvent.value = ChatSquareEvent.Message(
                                    AnnouncementDialogs.Config.NotificationConfig(R.string.error_general_content)
                                )
                            }
                        },
                        onSuccess = {
                            sendMessageLoadState.value = LoadState.success()
                            countLeft(it.remainingQuota)
                            loadMessages()
                        }
                    ).addDisposable()
            }
        }
    }

    /**
     * Every quota change also emits the hint event, so the input's hint shows the stored count.
     */
    private fun countLeft(quota: Int) {
        remainingQuota = quota
        chatSquareEvent.value = ChatSquareEvent.CountLeft(R.string.chatsquare_hint_count_left, quota)
    }

    /**
     * Replaces the whole list each time, sorted by createdAt ascending and marked as group-chat
     * items, so a reload after sending shows the new message in order.
     */
    private fun loadMessages() {
        val id = chatSquareId ?: return
        getChatMessageLoadState.value = LoadState.running()
        messageApi.getChatRoomMessages(id, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    if (domainExceptionParser.parse(it)?.code == WaveDomainErrorCode.UserIsBlocked) {
                        // A blocked user is reported only through checkBlockedLoadState;
                        // getChatMessageLoadState stays at running in that case.
                        checkBlockedLoadState.value = LoadState.success()
                    } else {
                        getChatMessageLoadState.value = LoadState.failed(it.message)
                    }
                },
                onSuccess = { page ->
                    _chatMessages.value = page.data.sortedBy { it.createdAt }
                        .map { ChatMessageItemModel(it.id, it, it.createdAt, isGroupChat = true) } to false
                    getChatMessageLoadState.value = LoadState.success()
                }
            ).addDisposable()
    }
}
