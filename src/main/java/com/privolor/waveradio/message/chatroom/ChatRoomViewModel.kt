/*
 * Runs one chat room screen. The room is fetched by id or by partner user, then stored in
 * _chatRoom. Each new room value builds a fresh list controller whose message list and network
 * states are exposed through switchMap. Sends, image uploads, blocking, reporting and accepting
 * invitations each call the API and report their outcome through NetworkState LiveData. Push
 * notifications for the open room trigger a reload. setChatroom records the open room id on
 * messageApiClient, and onCleared clears it.
 */
package com.privolor.waveradio.message.chatroom

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.analytics2.FirebaseEventLogger
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.PostMessage
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.login.UserRepository
import meet.MeetActionEvent
import meet.WaveMeetAction12Event
import app.bindingadapters.NetworkState
import paging.ChatRoomFetcher
import app.api.ApiAction
import app.util.combineLatest
import app.util.getFormattedString
import app.util.getLocalizedString

class ChatRoomViewModel(
    chatRoomId: String?,
    user: UserDto?,
    private val messageApiClient: MessageApiClient,
    private val reportApiClient: ReportRepository,
    private val domainExceptionParser: DomainExceptionParser,
    private val meRepository: UserRepository,
    private val firebaseAnalytics: FirebaseEventLogger,
    private val notificationSubject: OneSignalNotificationReceiveHandler.ReceiveHandler,
    private val userApiClient: com.privolor.waveradio.api.user.UserRepository,
    private val application: Application
) : DisposableViewModel() {

    /**
     * Only Sent, Received and Normal are produced by bannerState below; the screen reads the value
     * through inviteState.
     */
    enum class BannerState {
        InvitationSent,
        InvitationRejected,
        InvitationReceived,
        Normal
    }

    /**
     * Holds the controller for the room currently in _chatRoom; it is replaced, and the old one
     * released, whenever a new room value is emitted.
     */
    private var controller: ChatRoomController<ChatRoomDto>? = null

    private val _chatRoom = MutableLiveData<ChatRoomDto>()
    val chatRoom: LiveData<ChatRoomDto> = _chatRoom

    /**
     * LiveData.map runs lazily, only while something observes a LiveData derived from it. A
     * controller is therefore built and bound to the room's pub/sub channel only once the screen
     * observes messageList or one of the state streams.
     */
    private val pagingListing = _chatRoom.map {
        val fetcher = ChatRoomFetcher(it, messageApiClient)
        controller?.release()
        controller = ChatRoomListController(fetcher, it)
        controller?.bindPubSub(PubSubType.Chat(it.id))
    }
    /**
     * Each switchMap follows the newest controller's stream; when a room changes, the previous
     * controller's stream stops feeding the screen.
     */
    val messageList = pagingListing.switchMap { it?.result }
    val initialState = pagingListing.switchMap { it?.initialNetworkState }
    val newMessageState = pagingListing.switchMap { it?.newMessageState }
    val removeGroupChatState = pagingListing.switchMap { it?.removeGroupChatState }

    private val _sendMessageState = MutableLiveData<NetworkState>()
    val sendMessageState: LiveData<NetworkState> = _sendMessageState

    private val _sendImageState = MutableLiveData<NetworkState>()
    val sendImageState: LiveData<NetworkState> = _sendImageState

    private val _leaveState = MutableLiveData<NetworkState>()
    val leaveState: LiveData<NetworkState> = _leaveState

    private val _singleMember = MutableLiveData<UserDto>()
    val singleMember: LiveData<UserDto> = _singleMember

    private val _giftDisplay = MutableLiveData<GiftDisplayData>()
    val giftDisplay: LiveData<GiftDisplayData> = _giftDisplay

    private val _chatRoomType = MutableLiveData<ChatRoomDto.ChatRoomType>()
    val chatRoomType: LiveData<ChatRoomDto.ChatRoomType> = _chatRoomType

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _action = MutableLiveData<ChatRoomDto.Action>()
    val action: LiveData<ChatRoomDto.Action> = _action

    private val _userSelected = MutableLiveData<UserDto>()
    val userSelected: LiveData<UserDto> = _userSelected

    private val _blockState = MutableLiveData<NetworkState>()
    val blockState: LiveData<NetworkState> = _blockState

    private val _reviewStatus = MutableLiveData<ReviewStatus>()
    val reviewStatus: LiveData<ReviewStatus> = _reviewStatus

    /**
     * Written by setChatroom and by send responses that report a different status; it drives
     * bannerState.
     */
    private val _approveStatus = MutableLiveData<ChatRoomDto.ApproveStatus>()

    // An invitation counts as received when the newest message was written by someone other than the current user
    val bannerState: LiveData<BannerState> = combineLatest(_approveStatus, messageList) { status, messageList ->
        if (status != null
            && messageList != null
            && messageList.first.isNotEmpty()
            && listOf(ChatRoomDto.ApproveStatus.Invited, ChatRoomDto.ApproveStatus.Rejected).contains(status)) {
            if (messageList.first.firstOrNull()?.message != null && messageList.first.firstOrNull()?.message?.author?.id != meRepository.currentUser?.id) {
                BannerState.InvitationReceived
            } else {
                BannerState.InvitationSent
            }
        } else {
            BannerState.Normal
        }
    }

    init {
        // A non-empty id takes precedence over user; an empty id string is handled like null.
        val chatRoomSingle = if (chatRoomId != null && chatRoomId.isNotEmpty()) {
            messageApiClient.getChatRoomById(chatRoomId)
        } else if (user != null) {
            messageApiClient.getChatRoomWithUser(user)
        } else {
            Single.error<ChatRoomDto>(Throwable("there no data to launch chat room"))
        }
        addDisposable(chatRoomSingle.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { setChatroom(it) }
            ))
        // Before the room has loaded, _chatRoom.value is null, so no notification passes the
        // filter.
        addDisposable(notificationSubject
            .chatroomIdSubject
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it == _chatRoom.value?.id }
            .subscribeBy(
                onNext = { reloadChatRoom() }
            ))
    }

    /**
     * Only UserIsBanned maps to its own localized toast. Every other code, or an error the parser
     * cannot read, falls back to the generic retry text.
     */
    private fun toErrorMessage(throwable: Throwable): String {
        return domainExceptionParser
            .parse(throwable)?.code?.let {
                when (it) {
                    WaveDomainErrorCode.UserIsBanned -> getLocalizedString(application, it.toastI18n)
                    else -> getLocalizedString(application, "toast_errortryagain")
                }
            } ?: getLocalizedString(application, "toast_errortryagain")
    }

    /**
     * The outcome matters only for logging, so there is no main-thread hop here and nothing else
     * waits on it.
     */
    private fun markRead(chatRoom: ChatRoomDto) {
        val markSingle = messageApiClient.markChatRoomRead(chatRoom)
        addDisposable(markSingle.subscribeBy(
            onError = {
                Logger.e(it)
            },
            onSuccess = {

            })
        )
    }

    /**
     * This is used both for the first load and for every reload, so each reload marks the room
     * read again.
     */
    private fun setChatroom(chatRoom: ChatRoomDto) {
        messageApiClient.currentChatRoomId = chatRoom.id

        updateChatRoom(chatRoom)
        markRead(chatRoom)

        chatRoom.let {
            // Group example: groupName "Runners" with memberTotalCount 5 becomes "Runners"
            // followed by the formatted member-count string. In the other branch members must hold
            // at least one entry.
            if (it.isGroupChatType) {
                _title.value = "${it.groupName}${getFormattedString(application, "group_function_member_number",
                    it.memberTotalCount.toString())}"
            } else {
                _singleMember.value = it.members[0]
            }
            _chatRoomType.value = it.type
            _action.value = it.action
            _approveStatus.value = it.approveStatus
        }
    }

    /**
     * The equality check keeps an identical reload from re-emitting, since any emission rebuilds
     * the controller and re-binds pub/sub in pagingListing.
     */
    private fun updateChatRoom(chatRoom: ChatRoomDto): Boolean {
        return if (_chatRoom.value == chatRoom) {
            false
        } else {
            _chatRoom.value = chatRoom
            true
        }
    }

    /**
     * The outcome is reported through leaveState, not blockState. This does nothing when no room
     * is loaded.
     */
    fun block() {
        val blockSubject = messageApiClient.blockChatRoom(_chatRoom.value ?: return)
        addDisposable(blockSubject.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = {
                _leaveState.value = NetworkState.error(it.localizedMessage)
            },
            onSuccess = {
                _leaveState.value = NetworkState.successEmpty()
            })
        )
    }

    /**
     * Asks the current listing to fetch its next page; this does nothing before the listing
     * exists.
     */
    fun retry() {
        pagingListing.value?.loadNext?.invoke()
    }

    fun markCurrentRoomRead() {
        markRead(_chatRoom.value ?: return)
    }

    fun selectUser(userDto: UserDto) {
        _userSelected.value = userDto
    }

    /**
     * The file is uploaded first, and its URL is then posted with type 1; plain text uses type 0
     * in sendMessage.
     */
    fun uploadImage(uri: Uri) {
        val chatRoom = _chatRoom.value ?: return
        _sendImageState.value = NetworkState.running()
        // On success the placeholder is removed only once a response carries a non-Dummy review
        // status; a failed request removes it as well.
        controller?.addPendingMessage()
        val flat = userApiClient.uploadFile(uri).flatMap { fileResult ->
            messageApiClient.postChatMessage(chatRoom, PostMessage(1, fileResult.url.toString()))
        }
        addDisposable(flat.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = {
                controller?.removePendingMessage()
                _sendImageState.value = NetworkState.error(toErrorMessage(it))
            },
            onSuccess = {
                if (it.approveStatus != null && _approveStatus.value != it.approveStatus) {
                    if (it.approveStatus == ChatRoomDto.ApproveStatus.Invited) {
                        firebaseAnalytics.logAnalyticEvent(MeetActionEvent)
                    }
                    _approveStatus.value = it.approveStatus
                }
                _sendImageState.value = NetworkState.successEmpty()
                val reviewStatus = it.parseReviewStatus()
                if (reviewStatus != ReviewStatus.Dummy) {
                    controller?.removePendingMessage()
                    _reviewStatus.value = reviewStatus
                }
            }
        )
        )
    }

    /**
     * This returns silently before the room is loaded, so sendMessageState stays unchanged in that
     * case.
     */
    fun sendMessage(message: String) {
        val chatRoom = _chatRoom.value ?: return
        _sendMessageState.value = NetworkState.running()
        addDisposable(messageApiClient.postChatMessage(
            chatRoom,
            PostMessage(0, message))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { _sendMessageState.value = NetworkState.error(toErrorMessage(it)) },
                onSuccess = {
                    if (it.approveStatus != null && _approveStatus.value != it.approveStatus) {
                        if (it.approveStatus == ChatRoomDto.ApproveStatus.Invited) {
                            firebaseAnalytics.logAnalyticEvent(MeetActionEvent)
                        }
                        _approveStatus.value = it.approveStatus
                    }
                    _sendMessageState.value = NetworkState.successEmpty()
                }
            )
        )
    }

    /**
     * The room is refetched by its current id. An unchanged result still updates the title, type
     * and approve status, but it keeps the existing controller.
     */
    fun reloadChatRoom() {
        val chatRoom = _chatRoom.value ?: return
        addDisposable(
            messageApiClient.getChatRoomById(chatRoom.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { setChatroom(it) }
                )
        )
    }

    /**
     * The report names the last member as the reported user.
     */
    fun reportChatRoom() {
        val chatRoom = _chatRoom.value ?: return
        addDisposable(
            reportApiClient.submitReport(ApiAction.Report(chatRoom.id, chatRoom.members.last().id))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { Logger.e(it) }
                )
        )
        // This is set as soon as the request is subscribed, regardless of its result; a failure is
        // only logged.
        _blockState.value = NetworkState.successEmpty()
    }

    /**
     * A null chatMessage is passed through as is in the gift request.
     */
    fun showGift(chatMessage: ChatMessageDto?) {
        val chatRoom = _chatRoom.value ?: return
        _giftDisplay.value = GiftDisplayData(chatRoom, chatMessage)
    }

    /**
     * On success the event is logged, and the room is reloaded so the new approve status reaches
     * bannerState. A failure is ignored.
     */
    fun acceptInvitation() {
        val chatRoom = _chatRoom.value ?: return
        addDisposable(
            messageApiClient.acceptChatInvitation(chatRoom.id)
                .subscribeBy(
                    onError = { },
                    onSuccess = {
                        firebaseAnalytics.logAnalyticEvent(WaveMeetAction12Event)
                        reloadChatRoom()
                    }
                )
        )
    }

    // The names the chat screen reads and calls.
    val newMessage get() = newMessageState
    val closeChat get() = removeGroupChatState
    val loadState get() = initialState
    val sendTextState get() = sendMessageState
    val reportState get() = blockState
    val partner get() = singleMember
    val giftDialogRequest get() = giftDisplay
    val targetUser get() = userSelected
    val inviteState get() = bannerState

    /**
     * Like the properties above, these functions only forward to the methods defined earlier.
     */
    fun loadMore() = retry()

    fun sendText(text: String) = sendMessage(text)

    fun sendImage(uri: Uri) = uploadImage(uri)

    fun acceptInvite() = acceptInvitation()

    fun report() = reportChatRoom()

    /** Marks what arrived while the screen was shown as read before it leaves the foreground. */
    fun pause() = markCurrentRoomRead()

    /**
     * The controller is released so its pub/sub binding ends with the screen. Clearing
     * currentChatRoomId means no room is recorded as open afterwards.
     */
    override fun onCleared() {
        super.onCleared()
        controller?.release()
        messageApiClient.currentChatRoomId = null
    }
}
