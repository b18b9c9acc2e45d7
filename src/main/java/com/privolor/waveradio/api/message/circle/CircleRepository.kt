/*
 * Adapts CircleApiSource for its callers. It builds request bodies from loose arguments, turns
 * Page objects into cursor strings and chooses the admin or own-message delete path. Each method
 * makes one source call and adds observeOn. The repository keeps no state besides the injected
 * source.
 */
package com.privolor.waveradio.api.message.circle

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.message.ChatMessageApproveResult
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatNotificationInfo
import com.privolor.waveradio.dto.message.PostMessage
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.util.data.Page

/**
 * Wraps each call so results are delivered on the scheduler from AndroidSchedulers.mainThread(); Completable calls become
 * Single<Unit> so callers handle every operation the same way.
 */
class CircleRepository(
    private val source: CircleApiSource,
) {
    /**
     * observeOn only moves where results and errors are delivered. It does not choose the thread
     * the request runs on.
     */
    fun checkIsCircleMember(roomId: String, userId: String): Single<CircleMemberDto> {
        return source.checkIsCircleMember(roomId, userId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Null arguments stay null in the body, so a room can be created with any of the three fields
     * missing.
     */
    fun createCircleChat(
        avatarUrl: String?,
        roomName: String?,
        description: String?,
    ): Single<CircleRoomDto> {
        return source.createCircleChat(
            CircleChatRequestBody(
                avatarUrl = avatarUrl,
                name = roomName,
                description = description
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteChatMessage(
        roomId: String,
        messageId: String,
        isAdmin: Boolean,
    ): Single<Unit> {
        // When isAdmin is true, the delete goes to the admin path; when false, it goes to the
        // caller's own-message path. Both paths return a Completable.
        val deleteApiCompletable = if (isAdmin) source.deleteCircleChatMessage(
            roomId = roomId,
            messageId = messageId
        )
        else source.deleteMyCircleChatMessage(
            roomId = roomId,
            messageId = messageId
        )
        // toSingleDefault emits Unit when the delete completes and passes errors through
        // unchanged, so callers get the same Single<Unit> from either path.
        return deleteApiCompletable.toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun deleteCircleChatRoom(roomId: String): Single<Unit> {
        return source.deleteCircleChatRoom(roomId)
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchCircleNotificationInfo(): Single<ChatNotificationInfo> {
        return source.fetchCircleNotificationInfo().observeOn(AndroidSchedulers.mainThread())
    }

    fun getCircleMemberList(
        roomId: String,
        cursor: String,
    ): Single<Page<UserInfo>> {
        return source.getCircleMemberList(
            roomId = roomId,
            cursor = cursor
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The ordinal depends on declaration order, so reordering CircleTab changes the ids sent. For
     * example, Hot is ordinal 1 and is sent as category_id=1.
     */
    fun getCircleChatList(
        categoryId: CircleTab,
        page: Page<CircleRoomDto>,
    ): Single<Page<CircleRoomDto>> {
        // The tab's ordinal is sent as the category id.
        return source.getCircleChatList(
            id = categoryId.ordinal,
            cursor = page.cursor ?: ""
        ).observeOn(AndroidSchedulers.mainThread())
    }

    fun getCircleRoomMessages(
        roomId: String,
        page: Page<ChatMessageDto>,
    ): Single<Page<ChatMessageDto>> {
        // The cursor is handled as in getCircleChatList: a null page.cursor becomes "".
        return source.getCircleRoomMessages(roomId = roomId, cursor = page.cursor ?: "")
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun joinCircle(roomId: String): Single<Unit> {
        return source.joinCircle(roomId)
            .toSingleDefault(Unit)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun leaveCircle(roomId: String): Single<Unit> {
        return source.leaveCircle(roomId).toSingleDefault(Unit).observeOn(AndroidSchedulers.mainThread())
    }

    fun markCircleRoomRead(roomId: String): Single<Unit> {
        // The source already returns Single<Unit>, so only observeOn is added here.
        return source.markCircleRoomRead(roomId).observeOn(AndroidSchedulers.mainThread())
    }

    fun postCircleRoomMessages(roomId: String, postMessage: PostMessage): Single<ChatMessageApproveResult> {
        return source.postCircleRoomMessages(roomId, postMessage).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The same three fields as createCircleChat are sent with a PATCH to the room's path.
     */
    fun updateCircleChat(
        roomId: String,
        avatarUrl: String?,
        roomName: String?,
        description: String?,
    ): Single<CircleRoomDto> {
        return source.updateCircleChat(
            roomId = roomId,
            body = CircleChatRequestBody(
                avatarUrl = avatarUrl,
                name = roomName,
                description = description
            )
        ).observeOn(AndroidSchedulers.mainThread())
    }
}
