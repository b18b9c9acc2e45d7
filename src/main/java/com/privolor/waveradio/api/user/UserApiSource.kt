/*
 * Declares the user-account HTTP calls that Retrofit implements, covering profile, follows,
 * blocks, photos, decorations, notifications, cash-out, KYC, diamond missions and location. Each
 * returned RxJava Single or Completable is cold: nothing is sent until it is subscribed, and each
 * subscription sends the request again. Completable calls report only success or failure and
 * ignore any response body, while Single calls convert the body into the named type. Many methods
 * PATCH the same /api/v1/me resource, so the body object passed is what decides what changes.
 */
package com.privolor.waveradio.api.user

import io.reactivex.Completable
import io.reactivex.Single

import app.api.model.ABTestBody as AbTestBody
import app.api.model.AdminBody
import app.api.model.DiamondActionBody
import app.api.model.SendDecoItemBody as GiftBody

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.ConnectionsDto
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.DecoCenter
import com.privolor.waveradio.dto.LiveRecordDto
import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.PhotoDtoBase
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.dto.RoyalCenter
import com.privolor.waveradio.dto.UpdateUserInfoDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.dto.api.user.GeneralNotificationPreferenceBody
import com.privolor.waveradio.dto.api.user.LanguageBody
import com.privolor.waveradio.dto.api.user.NickNameBody
import com.privolor.waveradio.dto.api.user.NotificationPreferenceBody
import com.privolor.waveradio.dto.api.user.NotificationSettingBody
import com.privolor.waveradio.dto.api.user.PersonalNotificationPreferenceBody
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import com.privolor.waveradio.dto.api.user.UpdateUserInfoBody
import com.privolor.waveradio.dto.api.user.UserInfoBirthday
import com.privolor.waveradio.dto.api.user.UserInfoBody
import com.privolor.waveradio.dto.api.user.UserInfoGender
import com.privolor.waveradio.dto.api.user.UserInfoStreamerStyleLabel
import com.privolor.waveradio.dto.api.user.UserInvisiblePreference
import com.privolor.waveradio.dto.api.user.UserMeetPreference
import com.privolor.waveradio.dto.api.user.UserPhotoBody
import com.privolor.waveradio.dto.api.user.UserVoiceIntro
import com.privolor.waveradio.dto.cashout.CashOutDto
import com.privolor.waveradio.dto.cashout.CashOutRecord
import com.privolor.waveradio.dto.cashout.KycDto
import com.privolor.waveradio.dto.config.DiamondMission
import com.privolor.waveradio.dto.config.RemainDiamondCount
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.dto.subscription.SubscriptionUser
import com.privolor.waveradio.dto.user.ContentDto
import com.privolor.waveradio.dto.user.UserLevel
import com.privolor.waveradio.dto.voiceidentify.VoiceIdentify
import com.privolor.waveradio.util.data.Page

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.HashMap

import kotlinx.parcelize.Parcelize

import method.annotation.RuntimeMethodMarker

import okhttp3.MultipartBody

interface UserApiSource {

  @RuntimeMethodMarker
  @GET("/api/v1/me")
  fun getMe(): Single<UserDto>

  /**
   * The two updateMe overloads share a name and an endpoint. Kotlin chooses between them by the
   * static type of the argument, UserInfoBody or UpdateUserInfoBody, and both parse the reply into
   * UpdateUserInfoDto.
   */
  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateMe(@Body userInfoBody: UserInfoBody): Single<UpdateUserInfoDto>

  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateMe(@Body userInfoBody: UpdateUserInfoBody): Single<UpdateUserInfoDto>


  /**
   * This call and the other single-field PATCH /api/v1/me calls below return Completable, so the
   * server's reply is never read. A caller that needs the updated user has to fetch it again, for
   * example with getMe.
   */
  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateNickName(@Body nickNameBody: NickNameBody): Completable

  @GET("/api/v1/users/{userId}/check_nicknames")
  fun checkNickName(@Path("userId") userId: String, @Query("name") name: String): Single<Page<String>>

  /**
   * Retrofit keeps the fixed skip_recommend=true and appends name after it, giving
   * ...?skip_recommend=true&name=<value>. Because the call is Completable, the caller learns only
   * whether it succeeded or failed.
   */
  @GET("/api/v1/users/{userId}/check_nicknames?skip_recommend=true")
  fun checkNickNameSkipRecommend(@Path("userId") userId: String, @Query("name") name: String): Completable

  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateGender(@Body userInfoGender: UserInfoGender): Completable

  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateBirthday(@Body userInfoBirthday: UserInfoBirthday): Completable

  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateStreamerLabel(@Body userInfoStreamerStyleLabel: UserInfoStreamerStyleLabel): Completable

  /**
   * Sends a multipart request whose single part is image, which the caller has already built with
   * its own part name and content type. The source value goes in the URL query rather than in the
   * form, and the reply is parsed into FileResult.
   */
  @Multipart
  @RuntimeMethodMarker
  @POST("/api/v1/storage")
  fun uploadFile(@Part image: MultipartBody.Part, @Query("source") source: String): Single<FileResult>

  @RuntimeMethodMarker
  @POST("/api/v1/users/{userId}/follow")
  fun postFollow(@Path("userId") userId: String): Completable

  @RuntimeMethodMarker
  @POST("/api/v1/follow")
  fun postFollowStickStreamers(@Body streamerIds: StickyStreamerIds): Completable

  @RuntimeMethodMarker
  @POST("/api/v1/users/{userId}/block")
  fun blockUserById(@Path("userId") userId: String): Completable

  @RuntimeMethodMarker
  @POST("/api/v1/me/contract/sign_notif")
  fun postContractSign():Completable

  @RuntimeMethodMarker
  @GET("/api/v1/me/blocked")
  fun blockedBy():Single<Page<UserDto>>

  @RuntimeMethodMarker
  @DELETE("/api/v1/users/{userId}/block")
  fun removeBlockedById(@Path("userId") userId: String): Completable

  @RuntimeMethodMarker
  @DELETE("/api/v1/me")
  fun deleteAccount(): Completable

  /**
   * cursor is a non-null String, so a cursor value is always written into the query. Compare
   * myBlackList, whose nullable cursor is left out of the URL when it is null.
   */
  @RuntimeMethodMarker
  @GET("/api/v1/me/plays")
  fun getMyPlays(@Query("cursor") cursor: String): Single<Page<PodcastDto>>

  @GET("/api/v1/me/live_summary")
  fun getLiveRecord():Single<LiveRecordDto>

  @GET("/api/v2/users/{userId}")
  fun getLiveUserById(@Path("userId") userId: String): Single<LiveUserDto>

  @RuntimeMethodMarker
  @GET("/api/v1/me/followers")
  fun getFollowers(@Query("cursor") cursor: String): Single<Page<UserDto>>

  @RuntimeMethodMarker
  @GET("/api/v1/me/following")
  fun getFollowings(@Query("cursor") cursor: String, @Query("sorted_by") sortedBy: Int): Single<Page<UserDto>>

  @RuntimeMethodMarker
  @DELETE("/api/v1/users/{userId}/follow")
  fun deleteFollow(@Path("userId") userId: String): Completable

  /**
   * The cursor defaults to null, and Retrofit skips null query values. As a result, myBlackList()
   * with no argument requests /api/v1/me/blocking with no cursor parameter.
   */
  @RuntimeMethodMarker
  @GET("/api/v1/me/blocking")
  fun myBlackList(
    @Query("cursor") cursor: String? = null,
  ): Single<Page<UserDto>>

  /**
   * An admin is added by sending an AdminBody in the request body but removed by putting the user
   * id in the path.
   */
  @POST("/api/v1/me/live_admins")
  fun addToAdminList(@Body adminBody: AdminBody): Completable

  @GET("/api/v1/me/live_admins")
  fun getLiveRoomAdmins(@Query("cursor") cursor: String): Single<Page<UserDto>>

  @DELETE("/api/v1/me/live_admins/{userId}")
  fun removeFromAdminList(
    @Path("userId") userId: String,
  ): Completable

  @GET("/api/v1/user/{userId}/connections")
  fun getConnections(@Path("userId") userId: String):Single<ConnectionsDto>

  /**
   * The four deco item calls share the path /api/v1/me/decocenter/type/{type}/item/{id} and differ
   * only in the last segment: pay, equip, unequip or gift. type is an Int written as decimal
   * digits, so type 3 with id "a1" gives .../type/3/item/a1/pay.
   */
  @POST("/api/v1/me/decocenter/type/{type}/item/{id}/pay")
  fun buyDecoItem(@Path("type") type: Int, @Path("id") id: String):Completable

  @POST("/api/v1/me/decocenter/type/{type}/item/{id}/equip")
  fun equipDecoItem(@Path("type") type: Int, @Path("id") id: String):Completable

  @POST("/api/v1/me/decocenter/type/{type}/item/{id}/unequip")
  fun unEquipDecoItem(@Path("type") type: Int, @Path("id") id: String):Completable

  /**
   * GiftBody is the import alias of SendDecoItemBody, and this is the only deco item call that
   * sends a body.
   */
  @POST("/api/v1/me/decocenter/type/{type}/item/{id}/gift")
  fun sendDecoItem(@Path("type") type: Int, @Path("id") id: String,
                   @Body body: GiftBody):Completable

  @GET("/api/v1/me/royalcenter")
  fun getRoyalCenter():Single<RoyalCenter>

  @GET("/api/v1/me/decocenter")
  fun getDecoCenter():Single<DecoCenter>

  @GET("/api/v1/me/daily_check_in")
  fun getDailyCheckIn(): Single<DailyCheckInDto>

  /**
   * Uses the same path as getDailyCheckIn but with POST, and parses its reply into
   * PostDailyCheckInDto instead of DailyCheckInDto.
   */
  @POST("/api/v1/me/daily_check_in")
  fun postDailyCheckIn(): Single<PostDailyCheckInDto>


  @RuntimeMethodMarker
  @GET("/api/v1/users")
  fun searchUser(@Query("cursor") cursor: String, @Query("q") q: String): Single<Page<UserDto>>

  @RuntimeMethodMarker
  @GET("/api/v1/me/photos")
  fun getMePhotos(): Single<Page<PhotoDtoBase.PhotoDto>>

  @RuntimeMethodMarker
  @POST("/api/v1/me/photos")
  fun postUserPhoto(@Body dto: UserPhotoBody): Single<PhotoDtoBase.PhotoDto>

  @RuntimeMethodMarker
  @GET("/api/v1/users/{userId}/photos")
  fun getUserPhotos(@Path("userId") userId: String): Single<Page<PhotoDtoBase.PhotoDto>>

  /**
   * Sends PUT with the photo id in the path and the new UserPhotoBody in the body, whereas
   * postUserPhoto adds a photo without an id. Both calls return the resulting PhotoDto.
   */
  @RuntimeMethodMarker
  @PUT("/api/v1/me/photos/{photoId}")
  fun replaceUserPhoto(@Body dto: UserPhotoBody,
                       @Path("photoId") replaceId: String): Single<PhotoDtoBase.PhotoDto>

  @RuntimeMethodMarker
  @DELETE("/api/v1/me/photos/{photoId}")
  fun deletePhoto(@Path("photoId") photoId: String): Completable

  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateVoiceIntro(@Body userVoiceIntro: UserVoiceIntro): Completable



  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateLanguage(@Body languageBody: LanguageBody): Completable


  /**
   * Both voice calls parse into VoiceIdentify, so the two endpoints must reply in the same shape.
   */
  @RuntimeMethodMarker
  @GET("/api/v1/me/voiceidentify")
  fun getVoiceIdentify(): Single<VoiceIdentify>

  @RuntimeMethodMarker
  @GET("/api/v1/me/voiceportrait")
  fun getVoicePortrait(): Single<VoiceIdentify>

  /**
   * The purpose=search_page query is fixed in the path, so every call requests the same list and
   * takes no cursor.
   */
  @GET("/api/v1/recommendation/users?purpose=search_page")
  fun getRecommendationUsers(): Single<Page<UserDto>>

  @GET("/api/v1/me/notification_preference")
  fun getNotificationPreference(): Single<NotificationPreferenceBody>

  /**
   * Returns the preference body parsed from the response, so the caller gets the resulting state
   * without calling getNotificationPreference again.
   */
  @PATCH("/api/v1/me/notification_preference")
  fun updateNotificationPreference(@Body body: GeneralNotificationPreferenceBody): Single<NotificationPreferenceBody>

  /** The messages' and the forum's notification settings, saved on the user. */
  @PATCH("/api/v1/me")
  fun updateNotificationSetting(@Body body: NotificationSettingBody): Completable

  /**
   * Per-user notification settings are stored under the other user's id rather than under /me. The
   * GET call reads PersonalNotifyDto, and the PATCH call below sends
   * PersonalNotificationPreferenceBody.
   */
  @GET("/api/v1/users/{userId}/notification")
  fun getPersonalNotificationPreference(@Path("userId") userId: String): Single<PersonalNotifyDto>

  @PATCH("/api/v1/users/{userId}/notification")
  fun updatePersonalNotificationPreference(@Path("userId") userId: String, @Body body: PersonalNotificationPreferenceBody): Completable

  /**
   * The HashMap is serialized as a flat JSON object mapping string keys to integer values, and the
   * caller chooses the keys.
   */
  @RuntimeMethodMarker
  @POST("/api/v1/me/cashout")
  fun postCashOut(@Body map: HashMap<String, Int>): Single<Unit>

  @RuntimeMethodMarker
  @GET("/api/v1/me/cashout")
  fun getCashOutInfo(): Single<CashOutDto>

  @RuntimeMethodMarker
  @GET("/api/v1/me/cashout/history")
  fun getCashOutRecords(@Query("cursor") cursor: String): Single<Page<CashOutRecord>>

  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateInvisiblePreference(@Body userInvisiblePreference: UserInvisiblePreference): Completable

  @RuntimeMethodMarker
  @GET("/api/v1/me/balance")
  fun getMyBalance():Single<Balance>

  @RuntimeMethodMarker
  @PATCH("/api/v1/me")
  fun updateMeetPreference(@Body userMeetPreference: UserMeetPreference): Completable

  /**
   * All five filters are non-null, so every filter is sent on each call. Retrofit writes the ints
   * as decimal text, for example min_age=18&max_age=30.
   */
  @GET("/api/v1/meet/users")
  fun fetchMeetUsers(@Query("cursor") cursor: String, @Query("gender") @UserDto.Companion.Gender gender: Int, @Query("max_distance") maxDistance: Int, @Query("min_age") minAge: Int, @Query("max_age") maxAge: Int): Single<Page<UserDto>>

  /**
   * This class is nested in the interface, so it is referenced as UserApiSource.StickyStreamerIds.
   * Because isStickyStreamer defaults to true, StickyStreamerIds(listOf("a","b")) serializes as
   * {"user_ids":["a","b"],"is_sticky_streamer":true}.
   */
  data class StickyStreamerIds(@SerializedName("user_ids") val userIds: List<String>, @SerializedName("is_sticky_streamer") val isStickyStreamer: Boolean = true)
  @POST("/api/v1/me/abtest")
  fun postAbTest(@Body abTestBody: AbTestBody): Completable

  @GET("/api/v1/users/{userId}/announcement")
  fun getUserAnnouncement(@Path("userId") userId: String): Single<ContentDto>

  @PUT("/api/v1/me/announcement")
  @RuntimeMethodMarker
  fun putUserAnnouncement(@Body dto: ContentDto): Completable



  @POST("/api/v1/me/geo")
  fun postGeoInfo(@Body geoInfo: GeoInfoBody): Completable
  @POST("/api/v1/me/diamond_mission/action")
  fun postDiamondAction(@Body body: DiamondActionBody): Completable

  @GET("/api/v1/me/diamond_mission")
  fun getDiamondMission(): Single<DiamondMission>

  @POST("/api/v1/me/diamond_mission/exchange")
  fun exchangeDiamond(@Body body: ExchangeDiamondBody): Single<RemainDiamondCount>

  @RuntimeMethodMarker
  @GET("/api/v1/me/kyc")
  fun getKycInfo(): Single<KycDto>

  /**
   * POST and PUT on /api/v1/me/kyc each appear twice. postKycInfo and updateKycInfo return
   * Completable and ignore the reply, while the Jp variants send the same KycDto but parse the
   * reply back into a KycDto.
   */
  @RuntimeMethodMarker
  @POST("/api/v1/me/kyc")
  fun postKycInfo(@Body kycDto: KycDto): Completable

  @RuntimeMethodMarker
  @PUT("/api/v1/me/kyc")
  fun updateKycInfo(@Body kycDto: KycDto): Completable

  @RuntimeMethodMarker
  @POST("/api/v1/me/kyc")
  fun postJpKycInfo(@Body kycDto: KycDto):Single<KycDto>

  @RuntimeMethodMarker
  @PUT("/api/v1/me/kyc")
  fun updateJpKycInfo(@Body kycDto: KycDto):Single<KycDto>

  @GET("/api/v1/me/level")
  fun getUserLevel(): Single<UserLevel>

  /**
   * The streamer's id goes in the path, while the Int type and the cursor are both sent as query
   * values.
   */
  @GET("/api/v1/subscription/{userId}/members")
  fun getSubscriptionList(
    @Path("userId") userId: String, @Query("type") type: Int,  @Query("cursor") cursor: String,
  ): Single<Page<SubscriptionUser>>

  @Parcelize
  data class GeoInfoBody(
    @SerializedName("type")
    val type: String = "Point",
    @SerializedName("coordinates")
    val coordinates: List<Double>,
  ) : Parcelable
}
