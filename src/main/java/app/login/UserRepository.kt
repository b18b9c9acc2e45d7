/*
 * Holds the signed-in user's profile, balance, stream and block lists, daily check-in and
 * live-stream state in memory, and reloads them from the user API on request. Each kind of data
 * has a PublishSubject that triggers a reload and a subject that carries results; pipelines built
 * in the init block turn each trigger into one fetch. Profile writes call resetUser on success,
 * which clears the cached user and starts a fresh fetch. clearSession completes the result
 * subjects, which ends their streams for good. updateMyStreamState turns pull and push stream
 * events into liveState.
 */
package app.login

import android.net.Uri
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.AppsFlyerTracker
import java.time.ZoneId
import app.live.LiveKeepViewPresenter.LiveEvent2
import logging.Logger
import app.util.pluralSuffix
import com.appsflyer.AppsFlyerLib
import com.onesignal.OneSignal
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.dto.Balance
import com.privolor.waveradio.dto.DailyCheckInDto
import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.dto.UpdateUserInfoDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.UploadImageSourceBy
import com.privolor.waveradio.dto.api.user.FileResult
import com.privolor.waveradio.dto.api.user.UpdateUserInfoBody
import com.privolor.waveradio.dto.api.user.UserInfoStreamerStyleLabel
import com.privolor.waveradio.live.pushstream.StreamEvent
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.time.Instant
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import app.repository.MeRepository

/** Keeps the current user's state in memory. */
class UserRepository(
    private val userApiClient: UserApiClient,
    private val domainExceptionParser: DomainExceptionParser,
    private val preferenceStorage: PreferenceStorage,
) : StreamStateListener, MeRepository, KoinComponent {
    /**
     * Set by fetchMyUser and by the reload pipeline, and cleared by resetUser and clearSession;
     * null means no profile has arrived since the last reset.
     */
    var currentUser: UserDto? = null
        private set

    /** The cached user, as the screens call it; null until it is loaded. */
    @JvmName("currentUserOrNull")
    fun getCurrentUser(): UserDto? = currentUser

    fun currentUser(): UserDto? = currentUser

    val user: UserDto? get() = currentUser

    /**
     * Last stream and blocked-user lists from the streams pipeline; it is written here and reset
     * by clearSession, but never read in this class.
     */
    private var streamLists: BlockState? = null

    private val disposables = CompositeDisposable()
    private val userRefreshSubject = PublishSubject.create<Unit>()
    /**
     * A BehaviorSubject, so a new subscriber gets the latest user at once, then every later
     * reload.
     */
    private val userSubject = BehaviorSubject.create<UserDto>()
    private val balanceRefreshSubject = PublishSubject.create<Unit>()
    val balanceSubject = BehaviorSubject.create<Balance>()
    private val streamsRefreshSubject = PublishSubject.create<Unit>()
    private val streamsSubject = BehaviorSubject.create<BlockState>()
    private val checkInRefreshSubject = PublishSubject.create<Unit>()
    /**
     * A PublishSubject keeps nothing, so a subscriber only sees check-ins that arrive after it
     * subscribes.
     */
    private val checkInSubject: PublishSubject<DailyCheckInDto> = PublishSubject.create()
    private val checkInTodaySubject = BehaviorSubject.create<Boolean>()
    /**
     * Hands out the subject typed as Observable, so callers can read it but cannot push values
     * into it.
     */
    private val checkInTodayObservable: Observable<Boolean> = checkInTodaySubject
    override var liveState: StreamState = StreamState.IdleState
        private set
    /**
     * Carries only users passed to publishUserUpdate; it keeps no last value and is not tied to
     * the reload pipeline.
     */
    private val userUpdateSubject = PublishSubject.create<UserDto>()

    val userUpdates: Observable<UserDto> get() = userUpdateSubject

    // Drops the cached user and triggers a reload.
    private fun resetUser() {
        currentUser = null
        userRefreshSubject.onNext(Unit)
    }

    override fun loadUser(userId: String) {
        userApiClient.blockUser(userId)
            .andThen { refreshStreams() }
            .subscribe()
    }

    /**
     * doAfterSuccess runs after the caller has the response, so the caller sees success before the
     * user and check-in reloads start.
     */
    override fun dailyCheckIn(): Single<PostDailyCheckInDto> {
        return userApiClient.postDailyCheckIn()
            .doAfterSuccess {
                resetUser()
                checkInRefreshSubject.onNext(Unit)
            }
    }

    override fun fetchSignal(): Single<Unit> {
        return userApiClient.deleteAccount()
    }

    /**
     * Unlike the reload pipeline, errors here reach the caller, and the cache and userSubject
     * change only on success.
     */
    override fun fetchMyUser(): Single<UserDto> {
        return userApiClient.getMe()
            .doOnSuccess {
                currentUser = it
                userSubject.onNext(it)
            }
    }

    override fun refreshStreams() {
        streamsRefreshSubject.onNext(Unit)
    }

    override fun refreshUser() {
        userRefreshSubject.onNext(Unit)
    }

    /**
     * The trigger goes out before the subject is returned; since balanceSubject replays its latest
     * value, a subscriber still gets the result even if the fetch finishes first.
     */
    override fun refreshBalance(): Observable<Balance> {
        balanceRefreshSubject.onNext(Unit)
        return balanceSubject
    }

    override fun refreshCheckIn(): Observable<DailyCheckInDto> {
        checkInRefreshSubject.onNext(Unit)
        return checkInSubject
    }

    /**
     * Starts a load only when nothing is cached; when a user is cached, the returned subject
     * replays it with no network call.
     */
    override fun observeUser(): Observable<UserDto> {
        if (currentUser == null) {
            userRefreshSubject.onNext(Unit)
        }
        return userSubject
    }

    /**
     * Returns at once. On the first call this is null while the reload runs, and the fetched user
     * turns up later in currentUser and userSubject.
     */
    override fun currentUserOrRefresh(): UserDto? {
        if (currentUser == null) {
            refreshUser()
        }
        return currentUser
    }

    override fun observeCheckInToday(): Observable<Boolean> {
        return checkInTodayObservable
    }

    /** Uploads a picture the user chose; the result holds its address on the server. */
    fun uploadImage(uri: Uri, sourceBy: UploadImageSourceBy? = null): Single<FileResult> =
        userApiClient.uploadFile(uri, sourceBy?.value.orEmpty())

    fun uploadFile(uri: Uri): Single<FileResult> = userApiClient.uploadFile(uri)

    /** The daily check-in, loaded again for this call. */
    fun observeDailyCheckIn(): Observable<DailyCheckInDto> = refreshCheckIn()

    /**
     * Compares ids against the cached user, so this call may also start a reload when nothing is
     * cached.
     */
    override fun isCurrentUser(user: UserDto?): Boolean {
        return user?.id == this.currentUserOrRefresh()?.id
    }

    /**
     * Completing a subject is final in RxJava: its subscribers finish, and later onNext calls on
     * it are ignored.
     */
    override fun clearSession() {
        currentUser = null
        userSubject.onComplete()
        balanceSubject.onComplete()
        streamLists = null
        streamsSubject.onComplete()
        checkInSubject.onComplete()
    }

    override fun resetLiveState() {
        liveState = StreamState.IdleState
    }

    fun publishUserUpdate(user: UserDto) {
        userUpdateSubject.onNext(user)
    }

    /**
     * Pull events are handled first and push events second, so when both match a case the push
     * result wins. For example, a pull EnterLive together with a push Fail leaves IdleState.
     * Events in the else branches leave liveState as it was.
     */
    override fun updateMyStreamState(
        pullStreamState: LiveEvent2?,
        pushStreamState: StreamEvent?
    ) {
        pullStreamState?.let {
            when (it) {
                is LiveEvent2.StopEvent,
                is LiveEvent2.Fail -> {
                    liveState = StreamState.IdleState
                }
                is LiveEvent2.EnterLive -> {
                    liveState = StreamState.PullState(it, it.enterLiveMessage.liveDto)
                }
                is LiveEvent2.KeepView -> {
                    liveState = StreamState.PullState(it, it.liveDto)
                }
                else -> {}
            }
        }
        pushStreamState?.let {
            when(it) {
                is StreamEvent.EndStreamSuccessfully,
                is StreamEvent.ForceToEndStream,
                is StreamEvent.Fail -> {
                    liveState = StreamState.IdleState
                }
                is StreamEvent.StreamPublished,
                is StreamEvent.LatestLiveDto -> {
                    liveState = StreamState.PushState(it)
                }
                else -> {}
            }
        }
        Logger.log("after updateMyStreamState $liveState")
    }

    override fun requestBalanceRefresh() {
        balanceRefreshSubject.onNext(Unit)
    }

    override fun updateBirthDay(birthDay: String): Single<Unit> {
        return userApiClient.updateBirthday(birthDay)
            .doAfterSuccess {
                resetUser()
            }
    }

    /**
     * The response value is dropped and the requested gender is emitted, so a successful call with
     * 2 yields 2.
     */
    override fun updateGender(gender: Int): Single<Int> {
        return userApiClient.updateGender(gender)
            .doAfterSuccess {
                resetUser()
            }
            .map { gender }
    }

    override fun getKoin(): Koin = super.getKoin()

    /**
     * doOnSuccess runs the reset before the caller gets the result, unlike the doAfterSuccess
     * writes above.
     */
    override fun updateInvisiblePreference(preference: UserDto.InvisiblePreference): Single<Unit> {
        return userApiClient.updateInvisiblePreference(preference)
            .doOnSuccess {
                resetUser()
            }
    }

    override fun updateProfile(
        name: String,
        avatarUrl: Uri,
        @UserDto.Companion.Gender gender: Int,
        birthDay: String?
    ): Single<UpdateUserInfoDto> {
        return userApiClient.updateUserInfo(name, avatarUrl, gender, birthDay)
            .doAfterSuccess {
                resetUser()
            }
    }

    override fun updateMeetPreference(preference: UserDto.MeetPreference): Single<Unit> {
        return userApiClient.updateMeetPreference(preference)
            .doOnSuccess {
                resetUser()
            }
    }

    override fun updateStyleLabel(labelId: String): Single<Unit> {
        return userApiClient.updateStreamerLabel(UserInfoStreamerStyleLabel(labelId))
            .doAfterSuccess {
                resetUser()
            }
    }

    override fun updateUserInfo(body: UpdateUserInfoBody): Single<UpdateUserInfoDto> {
        return userApiClient.updateMe(body)
            .doAfterSuccess {
                resetUser()
            }
    }

    override fun updateVoiceIntro(url: String): Single<Unit> {
        return userApiClient.updateVoiceIntro(url)
            .doOnSuccess {
                resetUser()
            }
    }

    /** The live-room actions the diamond mission counts, with the type code the server takes. */
    enum class LiveRoomAction(val type: Int) { ShareLiveRoomLink(1) }

    /**
     * Looks up the API source through Koin on each call and turns its completion into Unit.
     * ShareLiveRoomLink sends type 1.
     */
    fun shareLiveRoomLink(action: LiveRoomAction, liveId: String): Single<Unit> =
        getKoin().get<com.privolor.waveradio.api.user.UserApiSource>()
            .postDiamondAction(app.api.model.DiamondActionBody(action.type, liveId)).toSingleDefault(Unit)

    /** The users I block, the page from [cursor] on. */
    fun getMyBlackList(cursor: String): Single<com.privolor.waveradio.util.data.Page<UserDto>> =
        getKoin().get<com.privolor.waveradio.api.user.UserApiSource>().myBlackList(cursor)

    /**
     * Bridges the call into an RxJava 3 Completable and delivers its completion or error on the
     * Android main thread.
     */
    fun removeBlockedUser(user: UserDto): io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable
        .fromPublisher(getKoin().get<com.privolor.waveradio.api.user.UserApiSource>().removeBlockedById(user.id).toFlowable<Unit>())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

    /**
     * Each pipeline below works the same way: take(1) takes one trigger, flatMapMaybe runs one
     * fetch, a failed fetch becomes empty so the pipeline does not end, and repeat subscribes to
     * the trigger again once that fetch is done. Triggers sent while a fetch is still running are
     * not queued.
     */
    init {
        // Automatically fetch our user if our user cache is invalidated.
        userRefreshSubject
            .take(1)
            .flatMapMaybe {
                // On success this sets the cache, emits on userSubject, tags gender in OneSignal
                // and sets the AppsFlyer customer id. The first-open event is logged only while
                // isFirstLogOpen is true.
                userApiClient
                    .getMe()
                    .toMaybe()
                    .onErrorResumeNext(Maybe.empty<UserDto>())
            }
            .repeat()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = { userDto ->
                currentUser = userDto
                userSubject.onNext(userDto)

                OneSignal.sendTag("user_gender", userDto.gender.pluralSuffix())

                AppsFlyerLib.getInstance().setCustomerUserId(userDto.id)

                if (preferenceStorage.isFirstLogOpen) {
                    AppsFlyerTracker.logEvent(AppsFlyerEventLogger())
                    // Clearing the flag after logging sends the first-open event only once per
                    // stored preference.
                    preferenceStorage.isFirstLogOpen = false
                }
            })
            .addTo(disposables)

        // No scheduler is set here, so the fetch is subscribed on whichever thread sends the
        // trigger.
        balanceRefreshSubject
            .take(1)
            .flatMapMaybe {
                userApiClient
                    .getMyBalance()
                    .toMaybe()
                    .onErrorResumeNext(Maybe.empty<Balance>())
            }
            .repeat()
            .subscribeBy(onNext = { balance ->
                balanceSubject.onNext(balance)
            })
            .addTo(disposables)

        // Triggers move to the io scheduler before the zip. The zip runs both list calls and emits
        // a BlockState only if both succeed; if either fails, nothing is emitted.
        streamsRefreshSubject
            .take(1)
            .observeOn(Schedulers.io())
            .flatMapMaybe {
                Single.zip(
                    userApiClient.getUserList(),
                    userApiClient.getBlockedUsers(),
                ) { streamList, blockedUsers ->
                    BlockState(streamList.data, blockedUsers.data)
                }
                    .toMaybe()
                    .onErrorResumeNext(Maybe.empty())
            }
            .repeat()
            .subscribeBy(onNext = {
                streamLists = it
                streamsSubject.onNext(it)
            })
            .addTo(disposables)

        // This must come after the pipeline above is subscribed, because a PublishSubject drops
        // anything sent before then. It loads the lists once when the repository is built.
        refreshStreams()

        // Each result saves the local day of the year (1 February gives 32) and then emits the
        // today flag before the full check-in.
        checkInRefreshSubject
            .take(1)
            .flatMapMaybe {
                userApiClient.getDailyCheckIn()
                    .toMaybe()
                    .onErrorResumeNext(Maybe.empty())
            }
            .repeat()
            .subscribeBy(onNext = { checkIn ->
                val now = Instant.now()
                preferenceStorage.dailyMissionEntranceLastCheckDay =
                    now.atZone(ZoneId.systemDefault()).toLocalDate().dayOfYear
                checkInTodaySubject.onNext(checkIn.isCheckInToday)
                checkInSubject.onNext(checkIn)
            })
            .addTo(disposables)
    }
}
