/*
 * Declares the Retrofit contract for the live-room HTTP API. Each method maps to one endpoint:
 * Retrofit fills in the @Path segments, appends the @Query arguments, and serializes any @Body
 * with Gson. Calls return an RxJava Single that emits the parsed response, or a Completable that
 * carries only success or failure. Most routes are keyed by a live id, and several pairs share one
 * URL, differing only in HTTP verb or body type, so choosing the method chooses the effect. The
 * nested data classes at the end are the request bodies and one response type.
 */
package com.privolor.waveradio.api.live

import io.reactivex.Completable
import io.reactivex.Single

import method.annotation.RuntimeMethodMarker

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.AudienceUser
import com.privolor.waveradio.dto.CreateLiveConfig
import com.privolor.waveradio.dto.DJGroup
import com.privolor.waveradio.dto.EnterLiveMessage
import com.privolor.waveradio.dto.ImageReviewDto
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.PayRoomStatusDto
import com.privolor.waveradio.dto.PostComment
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.dto.groupcall.AcceptGroupCallDto
import com.privolor.waveradio.dto.groupcall.GroupCallToken
import com.privolor.waveradio.dto.groupcall.SetAgoraState
import com.privolor.waveradio.dto.groupcall.SetAgoraStatePayToUse
import com.privolor.waveradio.dto.live.BulletMessageBody
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.dto.live.CheckPushStreamDto
import com.privolor.waveradio.dto.live.FreeBulletDto
import com.privolor.waveradio.dto.live.LikeCount
import com.privolor.waveradio.dto.live.LiveConfig
import com.privolor.waveradio.dto.live.LiveRecommendUser
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.dto.live.PublishLiveDebugDto
import com.privolor.waveradio.dto.live.RecommendLiveRoomDto
import com.privolor.waveradio.dto.live.RecommendedLive
import com.privolor.waveradio.dto.live.StreamingTimeBody
import com.privolor.waveradio.dto.live.UserIdDto
import com.privolor.waveradio.dto.live.admin.LiveRoomAudienceInfo
import com.privolor.waveradio.dto.live.wishlist.GetWishlistGiftResponseDto
import com.privolor.waveradio.dto.live.wishlist.SaveWishlistGiftResultDto
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftsBody
import com.privolor.waveradio.dto.lottery.Lottery
import com.privolor.waveradio.dto.newbie_mission.RewardDto
import com.privolor.waveradio.dto.pubnub.LiveComment
import com.privolor.waveradio.dto.subscription.SubscriptionReward
import com.privolor.waveradio.dto.voice.VoiceRecommendResult
import com.privolor.waveradio.util.data.Page

import kotlinx.parcelize.Parcelize

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with "/", so Retrofit resolves it against the host root of the base URL, and
 * any path segment in the base URL is dropped.
 */
interface LiveApiSource {

    @GET("/api/v1/lives/onliveID")
    fun checkLastPushStream(): Single<CheckPushStreamDto>

    @GET("/api/v1/config/lives/tabs")
    fun getLiveTabs(@Query("type") type: Int): Single<Page<Category>>

    /**
     * The URL already carries following=true, and Retrofit appends the cursor after it, giving for
     * example /api/v1/lives?following=true&cursor=abc.
     */
    @RuntimeMethodMarker
    @GET("/api/v1/lives?following=true")
    fun getFollowingLives(@Query("cursor") cursor: String): Single<Page<LiveDto>>

    @GET("/api/v1/config/lives/recommended")
    fun getRecommendLives(): Single<Page<RecommendedLive>>

    /**
     * All five arguments become query parameters. The two Booleans are sent as the literal strings
     * "true" or "false".
     */
    @GET("/api/v1/lives")
    fun getLives(
        @Query("category_id") categoryId: String,
        @Query("cursor") cursor: String,
        @Query("sort_by") sortBy: String,
        @Query("allow_welcome_mode") allowWelcomeMode: Boolean,
        @Query("is_video_live") isVideoMode: Boolean
    ): Single<Page<LiveDto>>

    @GET("/api/v1/lives/topics")
    fun getRecommendTopics(): Single<Page<String>>

    @RuntimeMethodMarker
    @POST("/api/v1/lives")
    fun createStream(@Body config: CreateLiveConfig): Single<LiveDto>

    @GET("/api/v1/config/lives")
    fun getLiveConfig(): Single<LiveConfig>

    @GET("/api/v1/lives/{liveId}")
    fun getLiveByLiveId(@Path("liveId") liveId: String): Single<LiveDto>

    /**
     * The debug body is sent as JSON alongside the publish call. The emitted LiveDto is the room
     * as the server returns it after publishing.
     */
    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/publish")
    fun publishLive(
        @Path("liveId") liveId: String, @Body debugDto: PublishLiveDebugDto
    ): Single<LiveDto>

    @POST("/api/v1/lives/{liveId}/like")
    fun postLike(@Path("liveId") liveId: String): Single<LikeCount>

    @POST("/api/v1/lives/{liveId}/share")
    fun postShare(@Path("liveId") liveId: String): Completable

    /**
     * The reason is an Int query value, so a call with reason 2 produces DELETE
     * /api/v1/lives/{liveId}?reason=2.
     */
    @RuntimeMethodMarker
    @DELETE("/api/v1/lives/{liveId}")
    fun deleteLive(
        @Path("liveId") liveId: String, @Query("reason") reason: Int
    ): Single<LiveDto>

    /**
     * This hits the same URL and body type as postImage. Here the response is read as Unit, so
     * success only means the request completed.
     */
    @POST("/api/v1/lives/{liveId}/comments")
    fun postComment(
        @Path("liveId") liveId: String, @Body postComment: PostComment
    ): Single<Unit>

    /**
     * This shares its endpoint with postComment but parses the reply as an ImageReviewDto.
     */
    @POST("/api/v1/lives/{liveId}/comments")
    fun postImage(
        @Path("liveId") liveId: String, @Body postComment: PostComment
    ): Single<ImageReviewDto>

    /**
     * Entering uses the v2 route, while leaving uses the v1 route below, so the two versions must
     * stay in step with the server separately.
     */
    @POST("/api/v2/lives/{liveId}/enter")
    fun enterStream(@Path("liveId") liveId: String): Single<EnterLiveMessage>

    @POST("/api/v1/lives/{liveId}/leave")
    fun leaveStream(@Path("liveId") liveId: String): Completable

    /**
     * keepStream and keepView each return the current LiveDto, so a caller can refresh its room
     * state from every keep-alive reply.
     */
    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/keepStream")
    fun keepStream(@Path("liveId") liveId: String): Single<LiveDto>

    @POST("/api/v1/lives/{liveId}/keepView")
    fun keepView(@Path("liveId") liveId: String): Single<LiveDto>

    /**
     * This POST and the DELETE below toggle the same backgrounding resource. They should be sent
     * as a matched pair so the server's state follows the app.
     */
    @POST("/api/v1/lives/{liveId}/backgrounding")
    fun appInBackground(@Path("liveId") liveId: String): Completable

    @DELETE("/api/v1/lives/{liveId}/backgrounding")
    fun appInForeground(@Path("liveId") liveId: String): Completable

    @GET("/api/v1/lives/{liveId}/users/{userId}")
    fun getAudienceInfoByUserId(
        @Path("liveId") liveId: String,
        @Path("userId") userId: String
    ): Single<LiveRoomAudienceInfo>

    @GET("/api/v1/lives/{liveId}/streamer")
    fun getStreamerByLive(
        @Path("liveId") liveId: String
    ): Single<UserDto>

    @GET("/api/v1/lives/{liveId}/comments")
    fun getHistoryComments(
        @Path("liveId") liveId: String
    ): Single<Page<LiveComment>>

    @POST("/api/v1/lives/{liveId}/votes/{voteId}/end")
    fun endVote(
        @Path("liveId") liveId: String,
        @Path("voteId") voteId: String
    ): Completable

    @POST("/api/v1/lives/{liveId}/votes/{voteId}/options/{optionId}")
    fun vote(
        @Path("liveId") liveId: String,
        @Path("voteId") voteId: String,
        @Path("optionId") optionId: String
    ): Completable

    /**
     * This path is not scoped to a live room. The streamer id is passed as a query parameter
     * instead.
     */
    @GET("/api/v1/me/bullet")
    fun getAllFreeBullet(
        @Query("streamer_id") streamerId: String
    ): Single<FreeBulletDto>

    /**
     * The q parameter carries the name filter, and the cursor pages through the results.
     */
    @GET("/api/v1/lives/{liveId}/recommend")
    fun getPrivateRoomInvitedUsers(
        @Path("liveId") liveId: String,
        @Query("cursor") cursor: String,
        @Query("q") name: String
    ): Single<Page<LiveRecommendUser>>

    @POST("/api/v1/lives/{liveId}/invites")
    fun inviteUserInPrivateRoom(
        @Path("liveId") liveId: String,
        @Body body: InviteUserBody
    ): Completable

    @POST("/api/v1/lives/{liveID}/entrance/pay")
    fun payEntranceFee(
        @Path("liveID") liveId: String
    ): Completable

    @GET("/api/v1/lives/{liveID}/entrance/pay")
    fun checkPayRoomHasPay(@Path("liveID") liveId: String): Single<PayRoomStatusDto>

    @GET("/api/v1/me/subscription/{streamerId}/item")
    fun getSubscriptionReward(
        @Path("streamerId") streamerId: String, @Query("type") type: Int
    ): Single<SubscriptionReward>

    /**
     * This uses three parameters: tag_id fills the path, while type and filter_by_gender become
     * query values.
     */
    @GET("/api/v1/recommendation/tag_streamers/{tag_id}")
    fun getTagStreamers(
        @Path("tag_id") tagId: String, @Query("type") type: Int, @Query("filter_by_gender") filterByGender:Boolean
    ): Single<Page<UserDto>>

    @GET("/api/v1/me/show_dj_group")
    fun showDJGroup(): Single<DJGroup>

    /**
     * This POST and the DELETE that follows set and clear a mute on the room. Each emits the
     * updated LiveDto.
     */
    @POST("/api/v1/lives/{liveId}/mute")
    @RuntimeMethodMarker
    fun postMute(@Path("liveId") liveId: String): Single<LiveDto>

    @DELETE("/api/v1/lives/{liveId}/mute")
    @RuntimeMethodMarker
    fun deleteMute(@Path("liveId") liveId: String): Single<LiveDto>

    /**
     * These two methods set or clear a mute for one participant in the group call, addressed by
     * userId.
     */
    @RuntimeMethodMarker
    @DELETE("/api/v1/lives/{liveId}/groupcall/users/{userId}/mute")
    fun deleteGroupcallMute(
        @Path("liveId") liveId: String, @Path("userId") userId: String
    ): Single<LiveDto>

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/groupcall/users/{userId}/mute")
    fun postGroupcallMute(
        @Path("liveId") liveId: String, @Path("userId") userId: String
    ): Single<LiveDto>

    /**
     * The admin routes below act on one audience member. Ban and unban reuse one path, differing
     * only in POST versus DELETE.
     */
    @POST("/api/v1/lives/{liveId}/admin/users/{userId}/kick")
    fun kickOutUser(
        @Path("liveId") liveId: String, @Path("userId") userId: String
    ): Completable

    @POST("/api/v1/lives/{liveId}/admin/users/{userId}/mute")
    fun banUserMessage(
        @Path("liveId") liveId: String, @Path("userId") userId: String
    ): Completable

    @DELETE("/api/v1/lives/{liveId}/admin/users/{userId}/mute")
    fun unBanUserMessage(
        @Path("liveId") liveId: String, @Path("userId") userId: String
    ): Completable

    @RuntimeMethodMarker
    @GET("/api/v1/lives/{liveId}/groupcall/queue")
    fun getGroupCallQueue(
        @Path("liveId") liveId: String, @Query("cursor") cursor: String
    ): Single<Page<UserDto>>

    /**
     * The sticker id goes in the path, and the JSON body carries content and pos.
     */
    @PATCH("/api/v1/lives/{liveId}/sticker/{stickerId}")
    fun updateSticker(
        @Path("liveId") liveId: String, @Path("stickerId") stickerId: String, @Body body: StickerContentBody
    ): Completable

    @DELETE("/api/v1/lives/{liveId}/sticker/{stickerId}")
    fun removeSticker(
        @Path("liveId") liveId: String, @Path("stickerId") stickerId: String
    ): Completable

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/lottery")
    fun postLottery(@Path(value = "liveId") liveId: String): Single<Lottery>

    /**
     * This route takes no live id. The reply's "available" flag is read into GroupCallCheckResult.
     */
    @GET("/api/v1/groupcall/check")
    fun getGroupcallCheck(): Single<GroupCallCheckResult>

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/groupcall/requests")
    fun requestJoinGroupCall(@Path(value = "liveId") liveId: String): Single<GroupCallToken>

    /**
     * The AcceptGroupCallDto body identifies who is accepted. The emitted LiveDto reflects the
     * room after acceptance.
     */
    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/groupcall/accept")
    fun acceptGroupCall(
        @Path("liveId") liveId: String, @Body user: AcceptGroupCallDto
    ): Single<LiveDto>

    /**
     * Requesting uses POST on this path and leaving the queue uses DELETE, so the same URL serves
     * both directions.
     */
    @RuntimeMethodMarker
    @DELETE("/api/v1/lives/{liveId}/groupcall/requests")
    fun leaveGroupCallWaitingQueue(@Path(value = "liveId") liveId: String): Completable

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/groupcall/leave")
    fun leaveGroupCall(
        @Path(value = "liveId") liveId: String, @Body userId: UserIdDto
    ): Completable

    /**
     * Four methods PATCH this same room URL: setGroupCallState, setGroupCallStatePayToUse,
     * updateBackground and updateTopic. Only the body class differs, so each sends just the JSON
     * keys its class declares.
     */
    @RuntimeMethodMarker
    @PATCH("/api/v1/lives/{liveId}")
    fun setGroupCallState(
        @Path("liveId") liveId: String, @Body mode: SetAgoraState
    ): Single<LiveDto>

    @RuntimeMethodMarker
    @PATCH("/api/v1/lives/{liveId}")
    fun setGroupCallStatePayToUse(
        @Path("liveId") liveId: String, @Body mode: SetAgoraStatePayToUse
    ): Single<LiveDto>

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/lottery_share")
    fun postLotteryShare(@Path(value = "liveId") liveId: String): Completable

    /**
     * The body serializes to {"background_image_url": url}.
     */
    @PATCH("/api/v1/lives/{liveId}")
    @RuntimeMethodMarker
    fun updateBackground(
        @Path("liveId") liveId: String, @Body body: UpdateBackgroundBody
    ): Single<LiveDto>

    /**
     * The body serializes to {"title": title}.
     */
    @PATCH("/api/v1/lives/{liveId}")
    @RuntimeMethodMarker
    fun updateTopic(
        @Path("liveId") liveId: String, @Body body: UpdateTopicBody
    ): Single<LiveDto>

    /**
     * VoteContentBody sends its content under the "title" key.
     */
    @POST("/api/v1/lives/{liveId}/groupcall/vote")
    fun createGroupcallVote(
        @Path("liveId") liveId: String, @Body body: VoteContentBody
    ): Single<LiveDto>

    @GET("/api/v1/lives/{liveId}/leaderboards")
    fun getLiveLeaderBoards(
        @Path("liveId") liveId: String, @Query("cursor") cursor: String
    ): Single<Page<LeaderBoardDto>>

    @POST("/api/v1/lives/{liveId}/bullet_message")
    fun postBulletMessage(
        @Path("liveId") liveId: String, @Body bulletMessageBody: BulletMessageBody
    ): Completable

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/groupcall/sound")
    fun postGroupCallSpeaking(@Path("liveId") liveId: String): Completable

    @POST("/api/v1/lives/{liveId}/sticker")
    fun addSticker(@Path("liveId") liveId: String, @Body body: StickerBody): Completable

    /**
     * Closing the camera POSTs to camera_off and opening it DELETEs the same resource, so the verb
     * names the opposite of the method name.
     */
    @POST("/api/v1/lives/{liveId}/camera_off")
    fun closeCamera(@Path("liveId") liveId: String): Completable

    @DELETE("/api/v1/lives/{liveId}/camera_off")
    fun openCamera(@Path("liveId") liveId: String): Completable

    /**
     * This sends content with a default pos when the caller omits one, and only the success or
     * failure of the check is reported.
     */
    @POST("/api/v1/stickers/check")
    fun checkStickerContent(@Body body: StickerContentBody): Completable

    /**
     * postWishlistGifts discards the reply, while saveWishlistGift below sends the same body type
     * to /save and parses a result DTO.
     */
    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveID}/wishlist_gifts")
    fun postWishlistGifts(@Path("liveID") liveId: String, @Body body: WishlistGiftsBody): Completable

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveID}/wishlist_gifts/save")
    fun saveWishlistGift(
        @Path("liveID") liveId: String, @Body body: WishlistGiftsBody
    ): Single<SaveWishlistGiftResultDto>

    @GET("/api/v1/config/users/recommended")
    fun getUserVoiceRecommend(): Single<Page<VoiceRecommendResult>>

    @RuntimeMethodMarker
    @GET("/api/v1/lives/{liveID}/wishlist_gifts")
    fun getWishlistGift(@Path("liveID") liveId: String): Single<GetWishlistGiftResponseDto>

    @GET("/api/v1/lives/{liveId}/gift_tabs")
    fun getLiveGiftTabs(
        @Path("liveId") liveId: String, @Query("user_id") userId: String
    ): Single<GiftTabResponse>

    @GET("/api/v1/lives/recommend")
    fun getRecommendLiveRoom(@Query("type") type: Int): Single<RecommendLiveRoomDto>

    /**
     * Both with_ended=true and sort_by=newest are fixed in the URL. Only the cursor varies per
     * call.
     */
    @GET("/api/v1/lives?with_ended=true&sort_by=newest")
    fun getLiveTrendingList(@Query("cursor") cursor: String): Single<Page<LiveDto>>

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/extend_time")
    fun postExtendStreamingTime(@Path(value = "liveId") liveId: String): Single<StreamingTimeBody>

    @RuntimeMethodMarker
    @POST("/api/v1/lives/{liveId}/resumeStream")
    fun resumeStream(@Path(value = "liveId") liveId: String): Single<LiveDto>

    @POST("/api/v1/lives/{liveId}/newbie_mission/reward")
    fun claimCaldeNoReward(@Path("liveId") liveId: String): Single<RewardDto>

    /**
     * Listeners are read from the v2 route and paged by cursor.
     */
    @GET("/api/v2/lives/{liveId}/listeners")
    fun getCurrentAudiences(@Path("liveId") liveId: String, @Query("cursor") cursor: String): Single<Page<AudienceUser>>

    data class VoteContentBody(@SerializedName("title") private val content: String)

    data class UpdateTopicBody(@SerializedName("title") private val title: String)

    data class UpdateBackgroundBody(@SerializedName("background_image_url") private val url: String)

    /**
     * The position defaults to Position.default(), so callers such as checkStickerContent can pass
     * content alone while still sending a pos key.
     */
    data class StickerContentBody(
        @SerializedName("content") private val content: String,
        @SerializedName("pos") private val position: Position = Position.default()
    )

    /**
     * Unlike StickerContentBody, every field here must be given, including an explicit position.
     */
    data class StickerBody(
        @SerializedName("id") private val id: String,
        @SerializedName("content") private val content: String,
        @SerializedName("pos") private val position: Position
    )

    data class InviteUserBody(@SerializedName("user_id") private val userId: String)

    @Parcelize
    data class GroupCallCheckResult(@SerializedName("available") private val available: Boolean) : Parcelable
}
