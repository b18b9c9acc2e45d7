/*
 * Adapts UserApiSource calls for screens. Completions become Single<Unit> through toSingleDefault,
 * many results move to the Android main thread with observeOn, and paged lists are bridged to
 * RxJava 3 Singles. Successful follow and personal notification changes are also published on two
 * PublishSubjects, which reach only the subscribers present at that moment. Several methods are
 * plain pass-throughs with no thread switch, so their callers get results on whatever thread
 * apiSource delivers on.
 */
package com.privolor.waveradio.api.user

import android.content.Context
import android.net.Uri
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.RoyalCenter
import com.privolor.waveradio.dto.DecoCenter
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.PhotoDtoBase
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.dto.UpdateUserInfoDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.dto.api.user.LanguageBody
import com.privolor.waveradio.dto.api.user.PersonalNotificationPreferenceBody
import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail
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
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.dto.subscription.SubscriptionUser
import com.privolor.waveradio.dto.user.ContentDto
import com.privolor.waveradio.dto.user.UserLevel
import com.privolor.waveradio.util.data.Page
import app.api.model.ABTestBody
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The user endpoints as the screens call them; completions come back as Single<Unit>. */
class UserRepository(private val apiSource: UserApiSource) : KoinComponent {
    /**
     * Injected lazily from Koin on first access; uploadFile is its only user, for the content
     * resolver.
     */
    private val context: Context by inject()

    /** Each follow or unfollow that succeeded here: the user's id and the new state. */
    val followStateSubject: PublishSubject<Pair<String, UserDto.FollowState>> = PublishSubject.create()

    /** Each personal notification setting that changed: the user's id and the new status. */
    val personalNotifyStatusSubject: PublishSubject<Pair<String, com.privolor.waveradio.dto.api.user.PersonalNotifyDto.Status>> = PublishSubject.create()

    /**
     * The property already yields a JVM getter named getFollowStateSubject, so this function is
     * renamed for the JVM to avoid a signature clash; Java callers see it as followStates.
     */
    @JvmName("followStates")
    fun getFollowStateSubject() = followStateSubject

    /**
     * observeOn moves only the result and any error to the main thread; where the request itself
     * runs is up to apiSource.
     */
    fun getMe(): Single<UserDto> = apiSource.getMe().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Fetches the live user record and keeps only its user part, so it uses the same endpoint as
     * getLiveUser and also delivers on the main thread.
     */
    fun getUserById(userId: String): Single<UserDto> = getLiveUser(userId).map { it.user }

    /**
     * Fetches by id and delivers on the main thread; getUserById and getLiveUserById both go
     * through here.
     */
    fun getLiveUser(userId: String): Single<LiveUserDto> = apiSource.getLiveUserById(userId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * The same call as getLiveUser under a second name.
     */
    fun getLiveUserById(userId: String): Single<LiveUserDto> = getLiveUser(userId)

    /** Posts the welcome-mode group that remote config gives this user (key welcome_mode, as the body's). */
    fun postAbTest(): Completable = apiSource.postAbTest(ABTestBody(FirebaseRemoteConfig.getInstance().getString("welcome_mode")))

    /**
     * toSingleDefault turns the Completable into a Single that emits Unit once the request
     * completes, and errors pass through; there is no thread switch here.
     */
    fun followStickStreamers(userIds: List<String>): Single<Unit> =
        apiSource.postFollowStickStreamers(UserApiSource.StickyStreamerIds(userIds)).toSingleDefault(Unit)

    fun getMyBalance(): Single<Balance> = apiSource.getMyBalance().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    fun getRoyalCenter(): Single<RoyalCenter> = apiSource.getRoyalCenter().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Unlike updateUserInfo, this one delivers on the main thread.
     */
    fun updateMe(body: UpdateUserInfoBody): Single<UpdateUserInfoDto> = apiSource.updateMe(body).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Builds the body positionally as name, gender, birthday, avatar; a null birthday is passed on
     * as null, and there is no main-thread switch.
     */
    fun updateUserInfo(name: String, avatarUrl: Uri, gender: Int, birthDay: String?): Single<UpdateUserInfoDto> =
        apiSource.updateMe(UserInfoBody(name, gender, birthDay, avatarUrl))

    /**
     * Sends the name wrapped in a NickNameBody; the result carries no data, only success or error.
     */
    fun updateNickName(name: String): Single<Unit> = apiSource.updateNickName(com.privolor.waveradio.dto.api.user.NickNameBody(name)).toSingleDefault(Unit)

    fun checkNickNameSkipRecommend(userId: String, name: String): Single<Unit> =
        apiSource.checkNickNameSkipRecommend(userId, name).toSingleDefault(Unit)

    /**
     * Gender goes as the raw int the caller gives, wrapped in UserInfoGender.
     */
    fun updateGender(gender: Int): Single<Unit> = apiSource.updateGender(UserInfoGender(gender)).toSingleDefault(Unit)

    /**
     * The birthday string is sent unchanged, in whatever format the caller passes.
     */
    fun updateBirthday(birthDay: String): Single<Unit> = apiSource.updateBirthday(UserInfoBirthday(birthDay)).toSingleDefault(Unit)

    fun updateStreamerLabel(label: UserInfoStreamerStyleLabel): Single<Unit> = apiSource.updateStreamerLabel(label).toSingleDefault(Unit)

    fun updateLanguage(language: String): Single<Unit> = apiSource.updateLanguage(LanguageBody(language)).toSingleDefault(Unit)

    fun updateVoiceIntro(url: String): Single<Unit> = apiSource.updateVoiceIntro(UserVoiceIntro(url)).toSingleDefault(Unit)

    /** The preference goes as its JSON code, which is the constant's position. */
    fun updateInvisiblePreference(preference: UserDto.InvisiblePreference): Single<Unit> =
        apiSource.updateInvisiblePreference(UserInvisiblePreference(preference.ordinal)).toSingleDefault(Unit)

    /**
     * Sends the constant's ordinal, so reordering MeetPreference's constants changes the code
     * sent.
     */
    fun updateMeetPreference(preference: UserDto.MeetPreference): Single<Unit> =
        apiSource.updateMeetPreference(UserMeetPreference(preference.ordinal)).toSingleDefault(Unit)

    /** Longitude comes first, as in a GeoJSON point. */
    fun updateLocation(longitude: Double, latitude: Double): Single<Unit> =
        apiSource.postGeoInfo(UserApiSource.GeoInfoBody(coordinates = listOf(longitude, latitude))).toSingleDefault(Unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Completes with Unit once the server accepts the deletion; no local state is touched here.
     */
    fun deleteAccount(): Single<Unit> = apiSource.deleteAccount().toSingleDefault(Unit)

    /**
     * doOnSuccess comes after observeOn, so followStateSubject emits on the main thread and only
     * after the request succeeds; a failed follow publishes nothing.
     */
    fun followUser(user: UserDto): Single<Unit> = apiSource.postFollow(user.id).toSingleDefault(Unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSuccess { followStateSubject.onNext(user.id to UserDto.FollowState.Following) }

    /**
     * The mirror of followUser: a successful unfollow publishes the None state for the user's id.
     */
    fun unfollowUser(user: UserDto): Single<Unit> = apiSource.deleteFollow(user.id).toSingleDefault(Unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSuccess { followStateSubject.onNext(user.id to UserDto.FollowState.None) }

    /**
     * For callers holding only an id; publishes the same Following state that followUser does.
     */
    fun followUserById(userId: String): Single<Unit> = apiSource.postFollow(userId).toSingleDefault(Unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSuccess { followStateSubject.onNext(userId to UserDto.FollowState.Following) }

    /**
     * Sends the content object as the announcement body, with no thread switch.
     */
    fun putUserAnnouncement(dto: ContentDto): Single<Unit> = apiSource.putUserAnnouncement(dto).toSingleDefault(Unit)

    // The photo calls answer on the main thread: the photo grid shows their results as they come
    fun getUserPhotos(userId: String): Single<Page<PhotoDtoBase.PhotoDto>> =
        apiSource.getUserPhotos(userId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /** [url] is the address of a picture already uploaded. */
    fun uploadUserPhoto(url: Uri): Single<PhotoDtoBase.PhotoDto> =
        apiSource.postUserPhoto(UserPhotoBody(url)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Replaces the photo that has replaceDto's id with the picture at url, and returns the new
     * photo record on the main thread.
     */
    fun replaceUserPhoto(url: Uri, replaceDto: PhotoDtoBase.PhotoDto): Single<PhotoDtoBase.PhotoDto> =
        apiSource.replaceUserPhoto(UserPhotoBody(url), replaceDto.id).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Stays a Completable, unlike the Single<Unit> calls, but still completes on the main thread.
     */
    fun deletePhoto(dto: PhotoDtoBase.PhotoDto): Completable =
        apiSource.deletePhoto(dto.id).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /** For PagedDataStore, which pages with RxJava 3. */
    fun getMyPlays(nextPageNumber: Page<PodcastDto>): io.reactivex.rxjava3.core.Single<Page<PodcastDto>> =
        io.reactivex.rxjava3.core.Single.fromPublisher(apiSource.getMyPlays(nextPageNumber.cursor ?: "").observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).toFlowable())

    /**
     * The RxJava 2 Single becomes a Flowable so that RxJava 3's Single.fromPublisher can read it,
     * and disposing the result cancels the upstream subscription. A null cursor is sent as an
     * empty string.
     */
    fun getFollowers(page: Page<UserDto>): io.reactivex.rxjava3.core.Single<Page<UserDto>> =
        io.reactivex.rxjava3.core.Single.fromPublisher(apiSource.getFollowers(page.cursor ?: "").observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).toFlowable())

    /**
     * sortedBy defaults to 0 and is passed through untouched.
     */
    fun getFollowings(page: Page<UserDto>, sortedBy: Int = 0): io.reactivex.rxjava3.core.Single<Page<UserDto>> =
        io.reactivex.rxjava3.core.Single.fromPublisher(apiSource.getFollowings(page.cursor ?: "", sortedBy).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).toFlowable())

    /**
     * Takes the cursor as a plain string and sends the direction's value code; unlike the paging
     * calls above, the result is not moved to the main thread.
     */
    fun getSubscriptionList(userId: String, type: SubscriptionDirectionType, cursor: String): io.reactivex.rxjava3.core.Single<Page<SubscriptionUser>> =
        io.reactivex.rxjava3.core.Single.fromPublisher(apiSource.getSubscriptionList(userId, type.value, cursor).toFlowable())

    /**
     * A plain pass-through with no main-thread switch, so subscribers observe on apiSource's
     * thread.
     */
    fun getCashOutInfo(): Single<CashOutDto> = apiSource.getCashOutInfo()

    /**
     * The cash-out records page stays on RxJava 2; a null cursor becomes an empty string.
     */
    fun getCashOutRecords(page: Page<CashOutRecord>): Single<Page<CashOutRecord>> = apiSource.getCashOutRecords(page.cursor ?: "")

    /**
     * Sends the amount in a one-entry map under the key amount; apiSource already returns
     * Single<Unit>.
     */
    fun postCashOut(amount: Int): Single<Unit> = apiSource.postCashOut(hashMapOf("amount" to amount))

    fun postContractSign(): Completable = apiSource.postContractSign()

    /** The type goes as its JSON code, which is the constant's position; gives the diamonds left. */
    fun exchangeDiamond(type: ExchangeDiamondBody.ExchangeType, count: Int): Single<Int> =
        apiSource.exchangeDiamond(ExchangeDiamondBody(type.ordinal, count)).map { it.remainDiamondCount }

    fun getUserLevel(): Single<UserLevel> = apiSource.getUserLevel().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Reads the personal notification setting for userId, delivered on the main thread.
     */
    fun getPersonalNotifyPreference(userId: String): Single<PersonalNotifyDto> =
        apiSource.getPersonalNotificationPreference(userId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /** Sets all of the user's notifications at once (the "all" detail) to [status]. */
    fun updatePersonalNotifyStatus(userId: String, status: PersonalNotifyDto.Status): Single<Unit> =
        apiSource.updatePersonalNotificationPreference(userId, PersonalNotificationPreferenceBody(PersonalNotifyDetail.personalNotificationBodyAll, status.value))
            .toSingleDefault(Unit).doOnSuccess { personalNotifyStatusSubject.onNext(userId to status) }

    /** Sets one detail; [status] is the overall setting the screen shows after it. */
    fun updatePersonalNotifyDetail(userId: String, detailStatus: PersonalNotifyDetail.Status, detailId: Int, status: PersonalNotifyDto.Status): Single<Unit> =
        apiSource.updatePersonalNotificationPreference(userId, PersonalNotificationPreferenceBody(detailId, detailStatus.value))
            .toSingleDefault(Unit).doOnSuccess { personalNotifyStatusSubject.onNext(userId to status) }

    fun getDecoCenter(): Single<DecoCenter> = apiSource.getDecoCenter().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /** The tab type goes as its JSON code, which is the constant's position. */
    fun buyDecoItem(type: DecoCenter.Tab.Type, id: String): Single<Unit> = apiSource.buyDecoItem(type.ordinal, id).toSingleDefault(Unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * As with buyDecoItem, the tab type goes as its ordinal and the result arrives on the main
     * thread.
     */
    fun equipDecoItem(type: DecoCenter.Tab.Type, id: String): Single<Unit> = apiSource.equipDecoItem(type.ordinal, id).toSingleDefault(Unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Follows the same pattern as equipDecoItem, against the unequip endpoint.
     */
    fun unEquipDecoItem(type: DecoCenter.Tab.Type, id: String): Single<Unit> = apiSource.unEquipDecoItem(type.ordinal, id).toSingleDefault(Unit).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Returns the raw Completable with no thread switch.
     */
    fun blockUser(userId: String): Completable = apiSource.blockUserById(userId)

    /** The users I block. */
    fun getUserList(): Single<Page<UserDto>> = apiSource.myBlackList()

    /** The users who block me. */
    fun getBlockedUsers(): Single<Page<UserDto>> = apiSource.blockedBy()

    /**
     * Reads the check-in state and passes it through without a thread switch.
     */
    fun getDailyCheckIn(): Single<DailyCheckInDto> = apiSource.getDailyCheckIn()

    /**
     * Performs the check-in and returns its result, again without a thread switch.
     */
    fun postDailyCheckIn(): Single<PostDailyCheckInDto> = apiSource.postDailyCheckIn()

    /** The age range's ends are the minimum and maximum age. */
    fun fetchMeetUsers(page: Page<UserDto>, gender: Int, maxDistance: Int, age: IntRange): io.reactivex.rxjava3.core.Single<Page<UserDto>> =
        io.reactivex.rxjava3.core.Single.fromPublisher(apiSource.fetchMeetUsers(page.cursor ?: "", gender, maxDistance, age.first, age.last).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).toFlowable())

    fun getKycInfo(): Single<KycDto> = apiSource.getKycInfo()

    fun submitKycInfo(info: KycDto): Completable = apiSource.postKycInfo(info)

    /**
     * Sends the same body as submitKycInfo to the update endpoint and completes without a thread
     * switch.
     */
    fun updateKycInfo(info: KycDto): Completable = apiSource.updateKycInfo(info)

    /**
     * The JP variant returns the stored record and switches to the main thread, unlike the plain
     * KYC calls.
     */
    fun submitJpKycInfo(info: KycDto): Single<KycDto> = apiSource.postJpKycInfo(info).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * The update counterpart of submitJpKycInfo, with the same main-thread delivery.
     */
    fun updateJpKycInfo(info: KycDto): Single<KycDto> = apiSource.updateJpKycInfo(info).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    /** Reads the file behind [uri] (a content address, or a plain path as the voice intro passes) and uploads it as the "image" part. */
    fun uploadFile(uri: Uri, source: String = ""): Single<FileResult> = Single.fromCallable {
        // fromCallable defers this block to subscription time and turns any exception thrown here
        // into onError; with no subscribeOn, it runs on the subscribing thread.
        val resolver = context.contentResolver
        // A URI without a scheme is read as a file path, such as /data/voice/intro.m4a; otherwise
        // the resolver opens it. use closes the stream after the whole content is read into
        // memory, and a scheme-less URI with no path fails with NullPointerException, delivered as
        // onError.
        val bytes = (if (uri.scheme == null) java.io.File(uri.path!!).inputStream() else resolver.openInputStream(uri)!!).use { it.readBytes() }
        // A null MIME type from the resolver gives a part with no Content-Type header.
        val type = resolver.getType(uri)?.toMediaTypeOrNull()
        // The part is always named image; its file name is the last path segment, such as
        // intro.m4a, or file when the URI has none.
        MultipartBody.Part.createFormData("image", uri.lastPathSegment ?: "file", bytes.toRequestBody(type))
    }.flatMap { apiSource.uploadFile(it, source) }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
}

/**
 * Another name for UserRepository; this alias and the next both resolve to the same class.
 */
typealias UserApiClient = UserRepository

typealias UserApi = UserRepository
