/*
 * Routes an incoming deep link to a screen once the current user is known, then closes itself.
 * onCreate first runs a chain that checks for a maintenance announcement, starts a login if there
 * is none, stops on a push stream state, and then fetches the user into userSubject. The action
 * comes from the intent extra, from a share_link URI, or from the listener's deeplinkSubject, and
 * always ends in handleAction. handleAction waits for the first user from that subject, so the
 * action and the user can arrive in either order. Signed-out users go to sign-in with the action
 * attached. Several targets use TaskStackBuilder so that Back leads to MainActivity.
 */
package com.privolor.waveradio

import app.chat.showPayRoomCheck
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import app.accountlogin.MainTab
import app.analytics2.DeeplinkListener
import app.bindingadapters.Outcome
import app.bindingadapters.StringResolver
import app.deeplink.DeeplinkResolver
import app.login.AuthRepository
import app.login.StreamState
import app.login.UserRepository
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.maintain.MaintainRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.dto.deeplink.DeeplinkDto
import com.privolor.waveradio.dto.deeplink.DeeplinkMethod
import com.privolor.waveradio.dto.media.PodcastDto
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.maintain.AnnouncementActivity
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.signin.SignInActivity
import logging.Logger
import toast.ToastEvent
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import org.koin.android.ext.android.inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class DeeplinkActivity : BaseRadioActivity() {

    companion object {
        /**
         * The extra key "bundle_action" must match the key read by intentAction, or the action is
         * lost and onCreate falls back to URI or listener handling.
         */
        fun createIntent(context: Context, action: DeeplinkAction): Intent {
            return Intent(context, DeeplinkActivity::class.java).apply {
                putExtra("bundle_action", action)
            }
        }

        fun start(context: Context, action: DeeplinkAction) {
            context.startActivity(createIntent(context, action))
        }

        /**
         * Same as start; it adds no behaviour of its own.
         */
        fun handle(context: Context, action: DeeplinkAction) = start(context, action)
    }

    /**
     * Errors from the user chain are swallowed here. The onCreate handler then opens MainActivity and finishes.
     */
    private object EmptyErrorLogger : (Throwable) -> Unit {
        /**
         * The throwable is dropped, and the output is an empty print.
         */
        override fun invoke(it: Throwable) {
            print("")
        }
    }
    /**
     * Resolved from the application's scope on first use, which is when loadDeeplink reads
     * deeplinkSubject.
     */
    private val appRepository: DeeplinkListener by lazy { (application as WaveApplication).scope.get() }
    private val deeplinkRepository: DeeplinkResolver by inject()
    private val playerController: AuthRepository by inject()
    private val maintainApi: MaintainRepository by inject()
    /**
     * Null when the activity was opened from a URI rather than through createIntent; onCreate
     * branches on this.
     */
    private val intentAction: DeeplinkAction? by lazy { intent.getParcelableExtra(/* key = */ "bundle_action") }
    private val sessionRepository: UserRepository by lazy { (application as WaveApplication).scope.get() }
    /**
     * A BehaviorSubject replays its latest user to late subscribers, so handleAction can subscribe
     * before or after fetchMyUser emits and still receive the user.
     */
    private val userSubject = BehaviorSubject.create<UserDto>()

    private fun handleAction(action: DeeplinkAction) {
        // Every action waits for the first user emitted by the onCreate chain. If that chain stops
        // at the announcement or push-state step, this subscriber never
        // receives a user, so no navigation happens and finish() is not called here. Later users
        // are ignored.
        userSubject.firstElement()
            .subscribeBy(onSuccess = { userDto ->
                if (userDto.isQualifiedLogin) {
                    // The when covers every DeeplinkAction subtype used here; each branch only
                    // starts navigation, and the finish() after the if/else closes this activity
                    // whatever the branch.
                    when (action) {
                        is DeeplinkAction.GoHome -> {
                            // For this error code, a localized "room ended" dialog toast is shown
                            // on the current top activity before MainActivity opens. If the top
                            // activity is missing or is not a BaseRadioActivity, only the
                            // navigation happens.
                            if (action.errorCode == WaveDomainErrorCode.UserIsNotOnLive) {
                                (application as WaveApplication).topActivity?.get()?.let { topActivity ->
                                    when (topActivity) {
                                        is BaseRadioActivity -> {
                                            val message = StringResolver.getLocalizedString(
                                                application,
                                                "payroom_toast_endedroom"
                                            )
                                            topActivity.showToast(
                                                ToastEvent.ActionType.DialogParams(
                                                    R.drawable.ic_dialog_error,
                                                    message
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                            startMainActivity()
                        }
                        is DeeplinkAction.GoPlaylist -> openPlaylist(action)
                        is DeeplinkAction.GoPlayer -> openPodcast(action.podcastDto)
                        is DeeplinkAction.GoLive -> openLive(action.liveDto)
                        is DeeplinkAction.GoTab -> openTab(action.tab)
                        is DeeplinkAction.GoTormeLin -> openTormeLin(action)
                    }
                } else {
                    // Users who are not qualified are sent to sign-in with the same action
                    // attached, so it can be carried forward there.
                    startActivity(
                        SignInActivity.createIntent(
                            context = this,
                            deeplinkAction = action,
                            type = 2
                        )
                    )
                }
                finish()
            }).addTo(disposables)
    }

    private fun openTab(tab: MainTab) {
        // Opens MainActivity on the requested tab; isNewUserDirect is always false on this path.
        startActivity(MainActivity.getLaunchIntent(context = this, mainTab = tab, isNewUserDirect = false))
    }

    private fun openLive(live: LiveDto) {
        // A positive payRoomPoint marks a paid room, and the check is shown on whatever screen is
        // on top. Zero or less takes the free-room branch, which opens the stream directly.
        if (live.payRoomPoint > 0) {// pay room
            when (val topActivity =
                (applicationContext as WaveApplication).topActivity?.get()) {
                // With no top activity recorded, MainActivity is opened with the live passed to
                // it.
                null -> {
                    startActivity(MainActivity.getLaunchIntent(this@DeeplinkActivity, live))
                }
                else -> {
                    when (val baseActivity = topActivity as? BaseRadioActivity) {
                        null -> {
                            // A top activity that is not a BaseRadioActivity is only logged; no
                            // navigation happens, but handleAction still finishes this activity.
                            Logger.warn("launchLive error should is BaseActivity")
                        }
                        else -> {
                            when {
                                // A destroyed top activity cannot host the check, so MainActivity
                                // is opened with the live instead.
                                baseActivity.isDestroyed -> {
                                    startActivity(MainActivity.getLaunchIntent(this@DeeplinkActivity, live))
                                }
                                else -> {
                                    when (baseActivity) {
                                        is PullStreamActivity -> {
                                            // Inside a stream screen the check is shown only when
                                            // that screen has a live id and it differs from the
                                            // target. Example: watching id "a" and linking to "a"
                                            // does nothing, while linking to "b" shows the check.
                                            // An empty current id also does nothing.
                                            if (PullStreamActivity.getLiveId(baseActivity.intent).isNotEmpty()) {
                                                if (PullStreamActivity.getLiveId(baseActivity.intent) != live.id) {
                                                    baseActivity.showPayRoomCheck(live)
                                                }
                                            }
                                        }
                                        else -> {
                                            baseActivity.showPayRoomCheck(live)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {// free room
            // The stack is MainActivity's declared parents, then MainActivity, then the stream on
            // top, so Back from the stream returns to MainActivity.
            val build = TaskStackBuilder.create(this@DeeplinkActivity)
            val destinationIntent = Intent(this@DeeplinkActivity, MainActivity::class.java)
            val pullStreamIntent = PullStreamActivity.createIntent(
                context = this@DeeplinkActivity,
                liveId = live.id
            ).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            build.addParentStack(MainActivity::class.java)
            build.addNextIntent(destinationIntent)
            build.addNextIntent(pullStreamIntent)
            build.startActivities()
        }
    }

    /**
     * author must be non-null for the playlist intent; the !! throws otherwise. The resulting
     * stack is MainActivity, the author's playlist, and then the full player on top.
     */
    private fun openPodcast(podcast: PodcastDto) {
        val build = TaskStackBuilder.create(this@DeeplinkActivity)
        val destinationIntent = Intent(this@DeeplinkActivity, MainActivity::class.java)
        val destinationDetailIntent = PlaylistActivity.newIntent(
            context = this@DeeplinkActivity,
            streamer = podcast.author!!,
            isProfile = false
        ).apply {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val detailIntent = FullPlayerActivity.createIntent(
            context = this@DeeplinkActivity,
            podcastDto = podcast,
            fromUserList = false
        ).apply {
            // Only the top player intent omits FLAG_ACTIVITY_NEW_TASK; startActivities launches
            // all three as one stack.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        build.addParentStack(MainActivity::class.java)
        build.addNextIntent(destinationIntent)
        build.addNextIntent(destinationDetailIntent)
        build.addNextIntent(detailIntent)
        build.startActivities()

    }

    /**
     * Opens the single-screen host with the TormeLin type; it builds no back stack.
     */
    private fun openTormeLin(action: DeeplinkAction.GoTormeLin) {
        startActivity(
            SingleScreenActivity.createIntent(
                context = this,
                type = SingleScreenActivity.Type.TormeLin(tormeLinId = action.tormeLinId)
            )
        )
    }

    private fun loadDeeplink() {
        // Each deeplink outcome is resolved into one DeeplinkAction. A Failure or a null method
        // throws inside flatMapSingle, which turns into an error on the stream.
        appRepository.deeplinkSubject.flatMapSingle { response ->
            when (response) {
                is Outcome.Success -> {
                    Logger.info("AppsFlyerLink: Deeplink ${response.value.map}")
                    when (val method = response.value.method) {
                        // A null method means the link carried nothing to route to. Onward, each
                        // method is re-wrapped with an empty map (TormeLin and Tab take no map
                        // argument) before it is resolved.
                        null -> throw Exception("Invalid Deeplink")
                        else -> {
                            when (method) {
                                is DeeplinkMethod.DeeplinkUser -> {
                                    Logger.info(">>>> deep link convert user")
                                    deeplinkRepository.resolve(
                                        DeeplinkMethod.DeeplinkUser(method.streamerId, _map = mapOf())
                                    )
                                }
                                is DeeplinkMethod.DeeplinkLive -> {
                                    Logger.info(">>>> deep link convert live")
                                    deeplinkRepository.resolve(
                                        DeeplinkMethod.DeeplinkLive(method.liveId, _map = mapOf())
                                    )
                                }
                                is DeeplinkMethod.DeeplinkPodcast -> {
                                    Logger.info(">>>> deep link convert podcast")
                                    deeplinkRepository.resolve(
                                        DeeplinkMethod.DeeplinkPodcast(method.podcastId, _map = mapOf())
                                    )
                                }
                                is DeeplinkMethod.DeeplinkTormeLin -> {
                                    deeplinkRepository.resolve(
                                        DeeplinkMethod.DeeplinkTormeLin(method.tormeLinId, method.ownerId)
                                    )
                                }
                                is DeeplinkMethod.DeeplinkTab -> {
                                    Logger.info(">>>> deep link convert podcast")
                                    deeplinkRepository.resolve(
                                        DeeplinkMethod.DeeplinkTab(method.tab, method.gender)
                                    )
                                }
                            }
                        }
                    }
                }
                is Outcome.Failure -> throw Exception("User not found")
            }
        }.onErrorResumeNext { e: Throwable ->
            fallbackDeeplink(e)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { deeplinkAction ->
                handleAction(deeplinkAction)
            }, onError = {
                startMainActivity()
                finish()
            }).addTo(disposables)
    }

    /**
     * Used by onErrorResumeNext. The first upstream error is logged and replaced by a single
     * GoHome, which then completes the stream, so the subject's later deeplinks are no longer
     * handled. The onError handler in loadDeeplink runs only if this fallback path itself fails.
     */
    private fun fallbackDeeplink(t: Throwable): ObservableSource<out DeeplinkAction> {
        Logger.error(t)
        return Observable.just(DeeplinkAction.GoHome())
    }

    private fun startMainActivity() {
        // A plain intent with no flags; callers call finish() themselves when they need it.
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    private fun openPlaylist(action: DeeplinkAction.GoPlaylist) {
        val build = TaskStackBuilder.create(this@DeeplinkActivity)
        val destinationIntent = PlaylistActivity.newIntent(
            context = this@DeeplinkActivity,
            streamer = action.streamer,
            isProfile = false
        ).apply {
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // addParentStack adds the parents declared for PlaylistActivity, not MainActivity, so Back
        // follows that declared hierarchy.
        build.addParentStack(PlaylistActivity::class.java)
        build.addNextIntent(destinationIntent)
        build.startActivities()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink)
        // While an announcement is on top, the link is dropped at once: nothing is subscribed and
        // the activity closes.
        if ((application as WaveApplication).topActivity?.get() is AnnouncementActivity) {
            finish()
            return
        }
        // The steps run in order: a maintenance state opens the announcement and stops the chain
        // with Single.never(), so no user is emitted and handleAction never routes.
        maintainApi.observeAnnouncement().flatMap { state ->
            when (state) {
                is MaintainRepository.MaintainState.Maintain -> {
                    AnnouncementActivity.start(this, state.maintainDto)
                    Single.never()
                }
                else -> Single.just(Unit)
            }
        }
            .flatMap {
                // The login is started and not awaited; fetchMyUser below runs without waiting for
                // it to finish.
                if (!playerController.isLoggedIn) {
                    playerController.loginWithRemoteConfig().subscribe()
                }
                // During a push stream state the link is dropped: the activity closes and the
                // chain stops before any user is fetched.
                if (sessionRepository.liveState is StreamState.PushState) {
                    finish()
                    Single.never()
                } else {
                    Single.just(Unit)
                }

            }
            .flatMap { sessionRepository.fetchMyUser()}
            .subscribeBy(onSuccess = { user ->
                userSubject.onNext(user)
            }, onError = {
                EmptyErrorLogger(it)
                startMainActivity()
                finish()
            })
            .addTo(disposables)

        // An action passed in through createIntent takes priority over the intent's URI and over
        // the deeplink listener.
        if (intentAction != null) {
            handleAction(intentAction!!)
        } else {
            // With no data, the template yields the text "null", which has no "share_link" in it,
            // so the listener path is taken.
            if ("${intent.data}".contains("share_link")) {
                try {
                    // The streamer id is the second-to-last path segment. Example:
                    // "x/share_link/42/y" splits into four parts, lastIndex is 3, and index 2
                    // gives "42". A string with no "/" yields index -1, which throws and is caught
                    // below.
                    val streamerId =
                        "${intent.data}".split("/")[("${intent.data}".split("/").lastIndex - 1)]
                    deeplinkRepository.resolve(
                        DeeplinkMethod.DeeplinkUser(streamerId, _map = mapOf())
                    ).subscribeBy(onSuccess = { deeplinkAction ->
                        handleAction(deeplinkAction)
                    }).addTo(disposables)
                } catch (ignore: Exception) {
                    startMainActivity()
                    finish()
                }
            } else {
                try {
                    // The catch covers only exceptions thrown while subscribing; errors emitted
                    // later are handled inside loadDeeplink.
                    loadDeeplink()
                } catch (ignore: Exception) {
                    startMainActivity()
                    finish()
                }
            }

        }
    }
}
