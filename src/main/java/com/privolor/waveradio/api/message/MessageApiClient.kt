/*
 * Wraps a MessageApiSource for chat rooms, messages, group membership, invitations, gifts, pub-sub
 * tokens and event logging. It turns Page cursors into request arguments and, for most calls,
 * moves results onto the computation scheduler. Completable source calls become Single<Unit>, so
 * callers handle a single shape. After a successful accept or reject, the room id is also pushed
 * into a PublishSubject that other code reads through the two getters. currentChatRoomId and
 * isNotificationEnabled are mutable state that this class holds but never reads.
 */
package com.privolor.waveradio.api.message

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import method.annotation.RuntimeMethodMarker
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.ChatRoomSendGiftRequest
import com.privolor.waveradio.dto.message.PostMessage
import com.privolor.waveradio.dto.message.groupchat.GroupChatUser
import com.privolor.waveradio.dto.message.pubsub.PubSubTokenDto
import com.privolor.waveradio.util.data.Page
import logging.Logger
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

@StabilityInferred(parameters = 0)
class MessageApiClient(
    private val apiSource: MessageApiSource,
) {
    /**
     * A hot subject with no replay: an id emitted before a subscriber attaches is never seen by
     * that subscriber. It is fed only from a successful acceptChatInvitation.
     */
    private val acceptedChatRoomIds = PublishSubject.create<String>()
    private val rejectedChatRoomIds = PublishSubject.create<String>()
    /**
     * Nothing in this class reads or writes this field; callers set it and read it themselves.
     */
    var currentChatRoomId: String? = null
    var isNotificationEnabled: Boolean = false

    // Chat rooms without an id are dropped from the page
    @RuntimeMethodMarker
    fun getChatRooms(page: Page<ChatRoomDto>): Single<Page<ChatRoomDto>> = apiSource.getChatRooms(page.cursor ?: "")
        .map { page ->
            Logger.log(">>> MessageApiClient map")
            // The lambda's page is the fetched result, not the argument. copy keeps every other
            // field and keeps the order of the rooms: three rooms where one has a null id give a
            // page of two.
            page.copy(data = page.data.filter { it.id != null })
        }.observeOn(Schedulers.computation())


    @RuntimeMethodMarker
    fun blockChatRoom(chatRoomDto: ChatRoomDto) = apiSource.block(chatRoomDto.id).observeOn(Schedulers.computation())

    @RuntimeMethodMarker
    fun markChatRoomRead(chatRoomDto: ChatRoomDto) = apiSource.markReadAll(chatRoomDto.id).observeOn(Schedulers.computation())

    @RuntimeMethodMarker
    fun postChatMessage(chatRoomDto: ChatRoomDto, postMessage: PostMessage) =
        apiSource.postMessage(chatRoomDto.id, postMessage).observeOn(Schedulers.computation())

    @RuntimeMethodMarker
    fun getChatRoomWithUser(user: UserDto) =
        apiSource.getChatRoomToUser(user.id).observeOn(Schedulers.computation())

    @RuntimeMethodMarker
    fun getChatRoomById(chatRoomId: String) =
        apiSource.getChatRoomById(chatRoomId).observeOn(Schedulers.computation())

    /**
     * A null cursor, as on a first page, is sent as an empty string. Every paged method below
     * follows the same rule.
     */
    @RuntimeMethodMarker
    fun getChatRoomMessages(
        chatRoomDto: ChatRoomDto,
        page: Page<ChatMessageDto>
    ) = apiSource.getChatRoomMessages(chatRoomDto.id, page.cursor ?: "")
        .observeOn(Schedulers.computation())

    fun getGroupChatUsers(
        chatRoomId: String,
        page: Page<GroupChatUser>,
    ) = apiSource.getGroupUsers(chatRoomId, page.cursor ?: "")
        .observeOn(Schedulers.computation())

    fun getGroupChatRecommendUsers(
        chatRoomId: String,
        page: Page<out Parcelable>,
    ) = apiSource.getGroupChatRecommendUsers(chatRoomId, page.cursor ?: "")
        .observeOn(Schedulers.computation())

    fun searchGroupChatUsers(
        chatRoomId: String,
        page: Page<GroupChatRecommendUser>,
        name: String,
    ) = apiSource.getGroupChatUsers(chatRoomId, page.cursor ?: "", name)
        .observeOn(Schedulers.computation())

    /**
     * The Completable maps to Unit only when it completes, so the caller gets a Single. An error
     * still reaches the caller as an error.
     */
    fun addUsersToGroup(chatRoomId: String, userIds: List<String>) =
        apiSource.addUserToGroup(chatRoomId, AddUserRequestBody(userIds))
            .toSingleDefault(Unit)
            .observeOn(Schedulers.computation())

    fun removeUserFromGroup(chatRoomId: String, userId: String) =
        apiSource.deleteUserFromGroup(chatRoomId, userId)
            .toSingleDefault(Unit)
            .observeOn(Schedulers.computation())

    fun leaveGroupChat(chatRoomId: String) =
        apiSource.leaveGroupChat(chatRoomId)
            .toSingleDefault(Unit)
            .observeOn(Schedulers.computation())

    fun createGroupChatRoom(avatarUrl: String?, name: String, members: List<String>) =
        apiSource.createGroupChatRoom(ChatRoomRequestBody(avatarUrl, name, members))
            .observeOn(Schedulers.computation())

    fun fetchChatInvitations(page: Page<ChatRoomDto>) =
        apiSource.fetchChatInvitations(page.cursor ?: "")
            .observeOn(Schedulers.computation())

    /**
     * The id is emitted only after the request succeeds. Because doOnSuccess comes after
     * observeOn, subscribers receive it on a computation thread. A failed call emits nothing.
     */
    fun acceptChatInvitation(chatroomId: String) =
        apiSource.acceptChatInvitation(chatroomId)
            .toSingle { Unit }
            .observeOn(Schedulers.computation())
            .doOnSuccess { acceptedChatRoomIds.onNext(chatroomId) }

    fun getAcceptedChatRoomIds(): PublishSubject<String> = acceptedChatRoomIds
    fun getRejectedChatRoomIds(): PublishSubject<String> = rejectedChatRoomIds

    /**
     * Mirrors acceptChatInvitation but feeds rejectedChatRoomIds.
     */
    fun rejectChatInvitation(chatroomId: String) =
        apiSource.rejectChatInvitation(chatroomId)
            .toSingle { Unit }
            .observeOn(Schedulers.computation())
            .doOnSuccess { rejectedChatRoomIds.onNext(chatroomId) }

    fun updateChatRoomSettings(chatRoomId: String, avatarUrl: String?, name: String?) =
        apiSource.updateChatRoomSettings(chatRoomId, ChatRoomRequestBody(avatarUrl, name))
            .toSingleDefault(Unit)
            .observeOn(Schedulers.computation())

    fun fetchPubSubToken(type: String, id: String): Single<PubSubTokenDto> {
        // For example, type "room" with id "42" gives /api/v1/messenger/token/room/42. A blank id
        // such as " " adds no segment and gives /api/v1/messenger/token/room.
        val queryId = if (id.isNotBlank()) "/$id" else ""
        return apiSource.getPubSubToken("/api/v1/messenger/token/$type$queryId")
            .observeOn(Schedulers.computation())
    }

    fun getGiftTabs(chatRoomId: String, userId: String) =
        apiSource.getGiftTabs(chatRoomId, userId)
            .observeOn(Schedulers.computation())

    /**
     * A null userId goes into the gift request unchanged.
     */
    fun sendGift(
        chatRoomId: String,
        giftId: String,
        userId: String?,
    ) = apiSource.sendGift(chatRoomId, ChatRoomSendGiftRequest(giftId, userId))
        .observeOn(Schedulers.computation())

    /**
     * This method uses subscribeOn instead of observeOn. The delete request is started on the
     * computation scheduler, and the Unit is delivered on whatever thread the source completes on.
     */
    fun deleteChatRoom(id: String): Single<Unit> = apiSource.deleteChatroom(id)
        .subscribeOn(Schedulers.computation())
        .toSingle { Unit }

    /**
     * The request body carries the enum's value field, not the enum constant itself.
     */
    fun logEvent(type: EventLogRequestBody.EventType) = apiSource.eventLog(
        EventLogRequestBody(type.value)
    )
        .toSingleDefault(Unit)
        .observeOn(Schedulers.computation())
}
