/*
 * Drives a circle chat room screen. The current room sits in LiveData, and each change of room
 * builds a fresh chat controller whose paged listing feeds the message list, new-message and
 * initial-load streams through switchMap. Sending text or an image posts to the circle repository
 * and reports progress through separate NetworkState streams, where a banned-user domain error
 * becomes a localized toast text. Mute state comes from a membership check at construction, from
 * leaving the room and from toggling. Every subscription is registered with addDisposable, and the
 * last controller is released when the view model is cleared.
 */
package com.privolor.waveradio.message.groupchat.circle.room

import app.accountlogin.DisposableViewModel
import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.bindingadapters.NetworkState
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.message.circle.CircleRepository
import app.login.UserRepository
import com.privolor.waveradio.dto.ReviewStatus
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.PostMessage
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel
import com.privolor.waveradio.message.chatroom.CircleChatMessageController
import com.privolor.waveradio.message.chatroom.PagedListing
import datasource.ChatListSource
import logging.Logger
import rx.subscribeResult
import io.reactivex.rxkotlin.subscribeBy as subscribeSuccess
import app.util.getLocalizedString
import org.koin.android.ext.android.getKoin

/**
 * The constructor's room is used only to start: init checks membership for it, then installs it
 * through initRoom, while later rooms arrive through setRoom.
 */
class CircleRoomViewModel(
    circleRoomDto: CircleRoomDto,
    private val circleApiClient: CircleRepository,
    private val domainExceptionParser: DomainExceptionParser,
    private val userApiClient: UserRepository,
    private val application: Application
) : DisposableViewModel() {

    private val _circleRoom = MutableLiveData<CircleRoomDto>()

    val circleRoom: LiveData<CircleRoomDto> = _circleRoom

    private val _toastMessage: MutableLiveData<String> = MutableLiveData()
    val toastMessage: LiveData<String> = _toastMessage

    /**
     * Pairs the current room with an optional message, so a gift can be shown with or without a
     * message behind it.
     */
    data class GiftDisplayData(
        val roomDto: CircleRoomDto,
        val chatMessageDto: ChatMessageDto?
    )

    private val _giftDisplayData: MutableLiveData<GiftDisplayData> = MutableLiveData()
    val giftDisplayData: LiveData<GiftDisplayData> = _giftDisplayData

    private val _roomName = MutableLiveData<String>()
    val roomName: LiveData<String> = _roomName

    /**
     * approveStatus reports image uploads and banStatus reports text sends; both go running, then
     * success or failed.
     */
    private val approveStatusMutable = MutableLiveData<NetworkState>()
    val approveStatus: LiveData<NetworkState> = approveStatusMutable

    private val banStatusMutable = MutableLiveData<NetworkState>()
    val banStatus: LiveData<NetworkState> = banStatusMutable

    private val currentUserMutable: MutableLiveData<UserDto> = MutableLiveData()
    val currentUser: LiveData<UserDto> = currentUserMutable

    /**
     * Replaced whenever the mapped listing is recomputed for a new room, and null until that first
     * happens.
     */
    private var chatController: CircleChatMessageController? = null

    private fun fetchMembers() {
        // Like the other room actions, this does nothing while no room is set; the member list is
        // only logged and errors are ignored.
        val circleRoomDto = _circleRoom.value ?: return
        addDisposable(circleApiClient.getCircleMemberList(circleRoomDto.id, "").subscribeResult(
            { Logger.d(it) },
            {
            }
        ))
    }

    private fun initRoom(circleRoomDto: CircleRoomDto) {
        setRoom(circleRoomDto)
        fetchMembers()
    }

    fun deleteMessage(messageId: String, isAdmin: Boolean) {
        val circleRoomDto = _circleRoom.value ?: return
        addDisposable(circleApiClient.deleteChatMessage(circleRoomDto.id, messageId, isAdmin).subscribeSuccess {
            _toastMessage.value = "toast_deleted"
        })
    }

    // Once the room is left, input stays muted
    fun leaveRoom() {
        val circleRoomDto = _circleRoom.value ?: return
        addDisposable(circleApiClient.leaveCircle(circleRoomDto.id).subscribeResult({},
            {
                muteMutable.postValue(true)
            }))
    }

    fun setCurrentUser(userDto: UserDto) {
        currentUserMutable.value = userDto
    }

    // Each room gets its own controller bound to the room's pub/sub channel
    private val _circleRoomResource: LiveData<PagedListing<ChatMessageItemModel>?> =
        _circleRoom.map {
            val source = ChatListSource(it, circleApiClient)
            // The previous room's controller is released before its replacement is created, so
            // only one controller is held at a time.
            chatController?.release()
            chatController = CircleChatMessageController(source, it)
            chatController?.bindPubSub(PubSubType.Circle(it.id))
        }

    /**
     * A null listing gives switchMap no source, so these streams emit nothing until a room's
     * listing exists.
     */
    val chatListWithMembers: LiveData<Pair<List<ChatMessageItemModel>, Boolean>> =
        _circleRoomResource.switchMap { it?.result }

    val chatListUnits: LiveData<Unit> =
        _circleRoomResource.switchMap { it?.newMessageState }

    val chatListApproveStatus: LiveData<NetworkState> =
        _circleRoomResource.switchMap { it?.initialNetworkState }

    private val muteMutable = MutableLiveData<Boolean>()
    val muteStatus: LiveData<Boolean> = muteMutable

    fun toggleMute() {
        // Does nothing until the membership check has posted a value, because a null value is
        // skipped.
        muteMutable.value?.let {
            muteMutable.value = !it
        }
    }

    fun uploadImage(uri: Uri) {
        val circleRoom = _circleRoom.value ?: return
        approveStatusMutable.value = NetworkState.running()
        // The placeholder is removed on failure, but on success only when the review status is not
        // Dummy; otherwise it stays.
        chatController?.addPendingMessage()
        // The message is posted only after the upload succeeds, using the uploaded URL; a failure
        // in either step reaches the first callback.
        val uploadSingle = userApiClient.uploadFile(uri).flatMap {
            circleApiClient.postCircleRoomMessages(circleRoom.id, PostMessage(1,
                it.url.toString()))
        }
        addDisposable(uploadSingle
            .subscribeResult({
                chatController?.removePendingMessage()
                // For example, a UserIsBanned code gives the localized "toast_banuser" text, and
                // any other error gives the exception's own message.
                approveStatusMutable.value = if (domainExceptionParser.parse(it)
                        ?.code == WaveDomainErrorCode.UserIsBanned) NetworkState.failed(
                    application.getLocalizedString("toast_banuser")) else NetworkState.failed(
                    it.localizedMessage)
            },
                {
                    approveStatusMutable.value = NetworkState.success()
                    val reviewStatus = it.parseReviewStatus()
                    if (reviewStatus != ReviewStatus.Dummy) {
                        chatController?.removePendingMessage()
                        _reviewStatus.value = reviewStatus
                    }
                })
        )
    }

    fun sendMessage(message: String) {
        val circleRoom = _circleRoom.value ?: return

        banStatusMutable.value = NetworkState.running()
        addDisposable(circleApiClient.postCircleRoomMessages(circleRoom.id, PostMessage(0,
            message)).subscribeResult({
            // Same error mapping as image uploads, but reported on banStatus instead.
            banStatusMutable.value = if (domainExceptionParser.parse(it)
                    ?.code == WaveDomainErrorCode.UserIsBanned) NetworkState.failed(
                application.getLocalizedString("toast_banuser")) else NetworkState.failed(
                it.localizedMessage)
        },
            {
                banStatusMutable.value = NetworkState.success()
            }))
    }

    fun showGift(chatMessageDto: ChatMessageDto?) {
        _circleRoom.value?.let {
            _giftDisplayData.value = GiftDisplayData(it, chatMessageDto)
        }
    }

    fun setRoom(circleRoom: CircleRoomDto) {
        // Setting the room triggers the listing map, which rebuilds the controller for it.
        _circleRoom.value = circleRoom
        _roomName.value = circleRoom.name
    }

    fun dispatchPendingCallback() {
        // Calls the current listing's loadNext, if there is one; with no listing held, nothing
        // happens.
        _circleRoomResource.value?.loadNext?.let {
            it.invoke()
        }
    }

    /** Marks the room read before the screen leaves the foreground, as the private room does. */
    fun pause() {
        val circleRoom = _circleRoom.value ?: return
        // A failure is only logged, and success needs no follow-up.
        addDisposable(circleApiClient.markCircleRoomRead(circleRoom.id).subscribeResult({ Logger.e(it) }, {}))
    }

    private val _reviewStatus = MutableLiveData<ReviewStatus>()
    val reviewStatus: LiveData<ReviewStatus> = _reviewStatus

    init {

        // Populate status mute
        val myUserId = userApiClient.currentUser()?.id.orEmpty()
        addDisposable(
            circleApiClient.checkIsCircleMember(circleRoomDto.id, myUserId)
                .subscribeSuccess {
                    // postValue is used because the result may arrive off the main thread. A member may speak;
                    // anyone else is muted, as after leaving.
                    muteMutable.postValue(!it.isMember)
                }
        )
        // Runs after the membership request is issued, so the mute status may arrive before or
        // after the room is installed.
        initRoom(circleRoomDto)

    }

    override fun onCleared() {
        super.onCleared()
        // Releases the last controller the same way the map releases each controller it replaces.
        chatController?.release()
    }
}
