package com.privolor.waveradio.api.message

import io.reactivex.Completable
import io.reactivex.Single

import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.dto.message.ChatMessageApproveResult
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatNotificationInfo
import com.privolor.waveradio.dto.message.ChatRoomDto
import com.privolor.waveradio.dto.message.ChatRoomSendGiftRequest
import com.privolor.waveradio.dto.message.PostMessage
import com.privolor.waveradio.dto.message.groupchat.GroupChatUser
import com.privolor.waveradio.dto.message.pubsub.PubSubTokenDto
import com.privolor.waveradio.util.data.Page

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import method.annotation.RuntimeMethodMarker

import kotlin.Unit

/**
 * Paged lists all take a String cursor, and each call returns one Page of results.
 */
interface MessageApiSource {
    /**
     * 일반대화방 생성
     */
    @POST("/api/v1/chat/rooms")
    fun createGroupChatRoom(
        @Body body: @JvmSuppressWildcards ChatRoomRequestBody
    ): Single<ChatRoomDto>

    /**
     * 대화방 설정 변경
     * @param chatRoomId : String
     */
    @PATCH("/api/v1/chat/rooms/{chatRoomId}")
    fun updateChatRoomSettings(
        @Path("chatRoomId") chatRoomId: String,
        @Body body: @JvmSuppressWildcards ChatRoomRequestBody
    ): Completable

    /**
     * 유저가 참여한 대화방 리스트 조회
     * @param cursor : String
     */
    @GET("/api/v1/chat/rooms")
    fun getChatRooms(
        @Query("cursor") cursor: String
    ): Single<Page<ChatRoomDto>>

    /**
     * 대화방 정보 조회
     * @param chatRoomId : String
     */
    @GET("/api/v1/chat/rooms/{chatRoomId}")
    fun getChatRoomById(@Path("chatRoomId") chatRoomId: String): Single<ChatRoomDto>

    /**
     * 대화방 대화 리스트
     * @param chatRoomId : String
     * @param cursor : String
     */
    @GET("/api/v1/chat/rooms/{chatRoomId}/messages")
    fun getChatRoomMessages(
        @Path("chatRoomId") chatRoomId: String,
        @Query("cursor") cursor: String
    ): Single<Page<ChatMessageDto>>

    /**
     * 대화 보내기
     * @param chatRoomId : String
     * @param postMessage
     */
    @POST("/api/v1/chat/rooms/{chatRoomId}/messages")
    fun postMessage(
        @Path("chatRoomId") chatRoomId: String,
        @Body postMessage: PostMessage
    ): Single<ChatMessageApproveResult>

    /**
     * With no path in the annotation, the full address comes from the caller, and a relative one
     * is resolved against the Retrofit base URL.
     */
    @GET
    fun getPubSubToken(@Url url : String): Single<PubSubTokenDto>

    /**
     * 읽지 않은 대화 모두 읽음으로 처리
     * @param chatRoomId : String
     */
    @PUT("/api/v1/chat/rooms/{chatRoomId}/read")
    fun markReadAll(@Path("chatRoomId") chatRoomId: String): Single<Unit>

    /**
     * 대화 차단.
     * @param chatRoomId : String
     *
     */
    @POST("/api/v1/chat/rooms/{chatRoomId}/block")
    fun block(@Path("chatRoomId") chatRoomId: String): Single<Unit>

    /**
     * 유저와의 채팅방 조회
     * @param userId : String
     */
    @GET("/api/v1/users/{userId}/chatroom")
    fun getChatRoomToUser(@Path("userId") userId : String): Single<ChatRoomDto>

    /**
     * 유저와 채팅방 정보 가져오기
     * @param userId : String
     */
    @GET("/api/v1/users/{userId}/chatroom")
    fun fetchUserChatroom(@Path("userId") userId : String): Single<ChatRoomDto>

    /**
     * 이벤트로그 전송
     * @param requestBody
     */
    @POST("/api/v1/eventlog")
    fun eventLog(
        @Body requestBody : EventLogRequestBody
    ): Completable

    /**
     * 채팅방 참여유저 정보 조회
     * @param chatRoomId : String
     * @param cursor : String
     */
    @GET("/api/v1/chat/rooms/{chatRoomId}/members")
    fun getGroupUsers(
        @Path("chatRoomId") chatRoomId: String,
        @Query("cursor") cursor: String,
    ): Single<Page<GroupChatUser>>

    /**
     * 채팅방 유저목록 조회
     * @param chatRoomId : String
     * @param cursor : String
     * @param name : String
     */
    @GET("/api/v1/chat/users")
    fun getGroupChatUsers(
        @Query("chatroom_id") chatRoomId: String,
        @Query("cursor") cursor: String,
        @Query("q") name: String
    ): Single<Page<GroupChatRecommendUser>>

    /**
     * 채팅방에 유저 추가/초대
     * @param chatRoomId : String
     * @param requestBody
     */
    @POST("/api/v1/chat/rooms/{chatRoomId}/members")
    fun addUserToGroup(
        @Path("chatRoomId") chatRoomId: String,
        @Body requestBody: AddUserRequestBody
    ): Completable

    /**
     * 채팅방 유저 강퇴
     * @param chatRoomId : String
     * @param userId : String
     */
    @DELETE("/api/v1/chat/rooms/{chatRoomId}/members/{userId}")
    fun deleteUserFromGroup(
        @Path("chatRoomId") chatRoomId: String,
        @Path("userId") userId: String
    ): Completable


    /**
     * 채팅방에 유저 추가시 추천유저목록 조회
     * @param chatRoomId : String
     * @param cursor : String
     */
    @GET("/api/v1/chat/users/recommend")
    fun getGroupChatRecommendUsers(
        @Query("chatroom_id") chatRoomId: String,
        @Query("cursor") cursor: String
    ): Single<Page<GroupChatRecommendUser>>


    /**
     * 단대화방 삭제
     * @param id : String
     */
    @DELETE("/api/v1/chat/rooms/{chatRoomId}")
    fun deleteChatroom(@Path("chatRoomId") id : String): Completable

    /**
     * 채팅방 정보
     * @param id : String
     */
    @GET("/api/v1/chat/rooms/{chatRoomId}")
    fun fetchChatroom(@Path("chatRoomId") id: String): Single<ChatRoomDto>

    /**
     *  초대받은 채팅방목록 조회
     *  @param cursor : String
     */
    @GET("/api/v1/chat/invitations")
    fun fetchChatInvitations(@Query("cursor") cursor: String): Single<Page<ChatRoomDto>>

    /**
     * 초대받은 단대화 수락
     *  @param id : String
     */
    @POST("/api/v1/chat/rooms/{chatRoomId}/invitation")
    fun acceptChatInvitation(@Path("chatRoomId") id : String): Completable

    /**
     * 초대받은 단대화 거절
     *  @param id : String
     */
    @DELETE("/api/v1/chat/rooms/{chatRoomId}/invitation")
    fun rejectChatInvitation(@Path("chatRoomId") id : String): Completable

    /**
     * 채팅방 떠나기
     *  @param chatRoomId : String
     */
    @POST("/api/v1/chat/rooms/{chatRoomId}/leave")
    fun leaveGroupChat(@Path("chatRoomId") chatRoomId : String): Completable

    /**
     * 채팅 알림 삭제
     */
    @DELETE("/api/v1/chat/notification")
    fun deleteChatNotifications(): Completable

    /**
     * 채팅 알림 정보 조회
     */
    @GET("/api/v1/chat/notification")
    fun fetchChatNotificationInfo(): Single<ChatNotificationInfo>

    /**
     * 선물 보내기
     */
    @RuntimeMethodMarker
    @POST("/api/v1/chat/rooms/{chatRoomId}/gifts")
    fun sendGift(
        @Path("chatRoomId") chatRoomId: String,
        @Body body: @JvmSuppressWildcards ChatRoomSendGiftRequest
    ): Single<Unit>

    /**
     * 기프팅 선물의 탭 목록 가져오기
     */
    @GET("/api/v1/chat/rooms/{chatRoomId}/gift_tabs")
    fun getGiftTabs(
        @Path("chatRoomId") chatRoomId: String,
        @Query("user_id") userId: String
    ): Single<GiftTabResponse>

    /** Posts to a chat square (listed like a chat room); the reply carries the square's remaining free messages. */
    @POST("/api/v1/chat/squares/{chatSquareId}/messages")
    fun postChatSquareMessage(
        @Path("chatSquareId") chatSquareId: String,
        @Body postMessage: PostMessage
    ): Single<com.privolor.waveradio.dto.message.chatsquare.ChatSquareMsgDto>
}
