/*
 * Declares the Retrofit endpoints for circle chat rooms: listing rooms by category, paging room
 * messages and members, creating, editing, joining and leaving rooms, deleting messages and rooms,
 * marking a room read and reading notification info. Retrofit builds each request from the
 * annotations, putting @Path values into the URL, @Query values into the query string and @Body
 * objects into the request body. Calls that return data give a Single, and most calls that return
 * no data give a Completable. CircleRepository wraps every method here and sends results to the
 * main thread.
 */
package com.privolor.waveradio.api.message.circle

import io.reactivex.Completable
import io.reactivex.Single
import com.privolor.waveradio.dto.gift.UserInfo
import com.privolor.waveradio.dto.message.ChatMessageApproveResult
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatNotificationInfo
import com.privolor.waveradio.dto.message.PostMessage
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import com.privolor.waveradio.util.data.Page
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CircleApiSource {
    /**
     * The category id is an Int, and CircleRepository fills it with a CircleTab ordinal. The
     * cursor is sent even when it is empty.
     */
    @GET("/api/v1/circle/rooms")
    fun getCircleChatList(
        @Query(value = "category_id") id: Int,
        @Query(value = "cursor") cursor: String,
    ): Single<Page<CircleRoomDto>>

    @GET("/api/v1/circle/rooms/{roomId}/messages")
    fun getCircleRoomMessages(
        @Path(value = "roomId") roomId: String,
        @Query(value = "cursor") cursor: String,
    ): Single<Page<ChatMessageDto>>

    @POST("/api/v1/circle/rooms/{roomId}/messages")
    fun postCircleRoomMessages(
        @Path(value = "roomId") roomId: String,
        @Body postMessage: PostMessage,
    ): Single<ChatMessageApproveResult>

    @GET("/api/v1/circle/rooms/{roomId}/members")
    fun getCircleMemberList(
        @Path(value = "roomId") roomId: String,
        @Query(value = "cursor") cursor: String,
    ): Single<Page<UserInfo>>

    @POST("/api/v1/circle/rooms")
    fun createCircleChat(
        @Body body: CircleChatRequestBody,
    ): Single<CircleRoomDto>

    @PATCH("/api/v1/circle/rooms/{roomId}")
    fun updateCircleChat(
        @Path(value = "roomId") roomId: String,
        @Body body: CircleChatRequestBody,
    ): Single<CircleRoomDto>

    /**
     * Joining and leaving use the same members path and differ only by HTTP verb, POST to join and
     * DELETE to leave.
     */
    @POST("/api/v1/circle/rooms/{roomId}/members")
    fun joinCircle(
        @Path(value = "roomId") roomId: String,
    ): Completable

    @DELETE("/api/v1/circle/rooms/{roomId}/members")
    fun leaveCircle(
        @Path(value = "roomId") roomId: String,
    ): Completable

    /**
     * This is the admin path for deleting a message. deleteMyCircleChatMessage below uses the same
     * path without the admin prefix, and CircleRepository picks between the two with its isAdmin
     * flag.
     */
    @DELETE("/api/v1/admin/circle/rooms/{roomId}/messages/{messageId}")
    fun deleteCircleChatMessage(
        @Path(value = "roomId") roomId: String,
        @Path(value = "messageId") messageId: String,
    ): Completable

    @DELETE("/api/v1/circle/rooms/{roomId}/messages/{messageId}")
    fun deleteMyCircleChatMessage(
        @Path(value = "roomId") roomId: String,
        @Path(value = "messageId") messageId: String,
    ): Completable

    @DELETE("/api/v1/admin/circle/rooms/{roomId}")
    fun deleteCircleChatRoom(
        @Path(value = "roomId") roomId: String,
    ): Completable

    /**
     * The membership answer arrives as a CircleMemberDto carrying is_member.
     */
    @GET("/api/v1/circle/rooms/{roomId}/members/{userId}")
    fun checkIsCircleMember(
        @Path(value = "roomId") roomId: String,
        @Path(value = "userId") userId: String,
    ): Single<CircleMemberDto>

    /**
     * Unlike the other calls that return no data, this one is typed Single<Unit>, so the
     * repository passes it through without toSingleDefault.
     */
    @PUT("/api/v1/circle/rooms/{roomId}/read")
    fun markCircleRoomRead(
        @Path(value = "roomId") roomId: String,
    ): Single<Unit>

    @GET("/api/v1/circle/notification")
    fun fetchCircleNotificationInfo(): Single<ChatNotificationInfo>
}
