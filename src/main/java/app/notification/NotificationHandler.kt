/*
 * Handles a tap on a OneSignal push notification and turns it into navigation. It first checks the
 * maintenance announcement; during maintenance it shows only the announcement screen. Otherwise it
 * takes one user, logs the open event, and sends users without an access token to the splash flow.
 * An explicit launch URL is opened directly; any other payload is parsed into a LaunchTarget and
 * routed to its screen, with live targets going through routeLaunch and a deeplink. All Rx work
 * shares one CompositeDisposable, which is cleared at the start of every tap, so a new tap cancels
 * the pending work of the previous one.
 */
package app.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import app.accountlogin.MainTab
import app.analytics2.FirebaseEventLogger
import app.analytics2.MobileNotificationActionEvent
import app.analytics2.NotificationEvent
import app.bindingadapters.LaunchParser
import app.bindingadapters.LaunchParser.LaunchType
import app.bindingadapters.LaunchTarget
import app.deeplink.DeeplinkResolver
import app.groupchat.CircleTabsFragment
import app.login.AuthRepository
import app.login.StreamState
import app.login.UserRepository
import app.state.AppStateService
import app.util.UriUtils
import com.google.gson.Gson
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.DeeplinkActivity
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.maintain.MaintainRepository
import com.privolor.waveradio.api.maintain.MaintainRepository.MaintainState
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.deeplink.DeeplinkMethod
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.maintab.cashout.CashOutContainerActivity
import com.privolor.waveradio.maintab.forum.post.ForumSinglePostContainerActivity
import com.privolor.waveradio.maintain.AnnouncementActivity
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import com.privolor.waveradio.message.chatroomlist.ChatInvitationsActivity
import com.privolor.waveradio.message.groupchat.circle.room.PublicChatRoomActivity
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.subscribe.SubscribeListActivity
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Receives its collaborators through the constructor, but resolves gson, liveApi and maintainApi
 * lazily through Koin on first access, so they must be registered in the Koin graph before the
 * first notification is opened.
 */
class NotificationHandler(
    private val context: Context,
    private val preferences: PreferenceStorage,
    private val analytics: FirebaseEventLogger,
    private val accountManager: AuthRepository,
    private val deeplinkManager: DeeplinkResolver,
    private val appStateService: AppStateService,
) : OneSignal.OSNotificationOpenedHandler, KoinComponent {

    private val gson by inject<Gson>()
    private val liveApi by inject<LiveRepository>()
    private val maintainApi by inject<MaintainRepository>()
    /**
     * Shared by notificationOpened and routeLaunch; clear() disposes the current subscriptions but
     * leaves the container usable, so later subscriptions added with addTo still run.
     */
    private val disposables = CompositeDisposable()

    /**
     * A null subType becomes "" through orEmpty, so the analytics event always gets a non-null
     * sub-type.
     */
    private fun createLaunchEvent(
        type: String,
        id: String,
        subType: String? = "",
    ): MobileNotificationActionEvent {
        // For example, a live target with subType null is logged as ("enter live" type value,
        // liveId, "").
        return MobileNotificationActionEvent(type, id, subType.orEmpty())
    }

    /**
     * result may be null; in that case no notification id is logged, notification is null in the
     * pair, and parsing gets null additional data, so the launch URL branch is skipped.
     */
    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        // The hard cast requires the application context to be a WaveApplication.
        val application = context.applicationContext as WaveApplication
        val pushUserRepo: UserRepository = application.scope.get()
        // Drops any still-running chain from an earlier tap before starting a new one.
        disposables.clear()

        maintainApi.observeAnnouncement()
            .flatMapObservable {
                // During maintenance the announcement is shown and Observable.never stops
                // everything downstream; in any other state take(1) makes sure only the first
                // emitted user drives navigation, so later user updates do not reopen screens.
                when (it) {
                    is MaintainState.Maintain -> {
                        AnnouncementActivity.startOrRestore(context, it.maintainDto)
                        Observable.never<UserDto>()
                    }
                    else -> pushUserRepo.observeUser().take(1)
                }
            }
            .flatMap {
                // Stays null when result, its notification or its additional data is null; the
                // value is only used for analytics.
                val notificationId = result?.notification?.additionalData
                    ?.optString("notification_id")
                // Logged as an open (isReceivedEvent = false) before the token check, so the event
                // is recorded even when the user is sent to splash instead.
                analytics.logAnalyticEvent(
                    NotificationEvent(
                        isReceivedEvent = false,
                        receivedUserId = it.id,
                        notificationId = notificationId
                    )
                )

                // Without an access token the splash flow is started and never() emits nothing, so
                // no target screen opens for a logged-out install.
                when (preferences.hasAccessToken()) {
                    // Pairs the possibly null notification with the user so subscribeBy can
                    // destructure both.
                    true -> Observable.just(result?.notification to it)
                    false -> {
                        (context.applicationContext as? WaveApplication)?.startSplashFlow()
                        Observable.never<Nothing>()
                    }
                }
            }
            .subscribeBy { (notification, user) ->
                when {
                    // Explicit URL takes precedence over all internal navigation logic.
                    notification != null
                            && !notification.launchURL.isNullOrEmpty() -> {
                        notification.launchURL?.let { launchUrlString ->
                            val application = context.applicationContext as WaveApplication
                            val topActivityRef = application.topActivity
                            val topActivity = topActivityRef?.get()
                            // A live, non-destroyed BaseRadioActivity on top lets splash and the
                            // custom tab launch from an activity context; otherwise the app is
                            // cold-started.
                            if (topActivity != null
                                && topActivity is BaseRadioActivity
                                && !topActivity.isDestroyed
                            ) {
                                // Splash is launched first, so the custom tab opens after it and
                                // the URL is shown on top.
                                SplashActivity.launchSplash(topActivity)
                                val uri = Uri.parse(launchUrlString)
                                UriUtils.openInCustomTab(uri, topActivity)
                            } else {
                                // With no usable top activity, SplashActivity gets type "-1" plus
                                // the URL as extras; NEW_TASK is needed when starting from a
                                // non-activity context, and CLEAR_TASK drops any existing task.
                                context.startActivity(
                                    Intent(context, SplashActivity::class.java).also {
                                        it.putExtras(
                                            bundleOf(
                                                "type" to "-1",
                                                "url" to launchUrlString
                                            )
                                        )
                                        it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                                Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                )
                            }
                        }
                    }
                    else -> {
                        // Every non-URL notification goes through this parse; the resulting
                        // LaunchTarget selects exactly one branch of the when below.
                        val launch = LaunchParser.parseJson(
                            notification?.additionalData,
                            gson
                        )

                        // Login is started in the background for every target except PureLunch
                        // when the account is not logged in; navigation below does not wait for
                        // it, and its disposable is also cleared by the next tap.
                        if (launch != LaunchTarget.PureLunch && !accountManager.isLoggedIn) {
                            // Failure is not handled.
                            accountManager.loginWithRemoteConfig()
                                .subscribe()
                                .addTo(disposables)
                        }

                        when {
                            // The live id is already in the payload, so routing can start
                            // immediately.
                            launch is LaunchTarget.EnterLive -> {
                                routeLaunch(
                                    launchType = launch,
                                    meRepository = pushUserRepo
                                )
                            }
                            launch is LaunchTarget.EnterMostViewerLive -> {
                                // The target's own liveId is replaced by the recommended room's id
                                // via copy; if the fetch errors the user lands on splash instead.
                                liveApi.fetchRecommendLiveRoom()
                                    .subscribeBy(
                                        onError = {
                                            openSplashScreen()
                                        },
                                        onSuccess = { liveResponse ->
                                            routeLaunch(
                                                launchType = launch
                                                    .copy(liveId = liveResponse.live.id),
                                                meRepository = pushUserRepo
                                            )
                                        }
                                    )
                                    .addTo(disposables)
                            }
                            // Logged under the forum type with the post id, then the single-post
                            // screen opens directly.
                            launch is LaunchTarget.EnterForum -> {
                                analytics.logAnalyticEvent(
                                    createLaunchEvent(
                                        type = LaunchType.ENTER_FORUM.value,
                                        id = launch.postId
                                    )
                                )
                                ForumSinglePostContainerActivity.start(context, launch.postId)
                            }
                            launch is LaunchTarget.EnterChat
                                    || launch is LaunchTarget.InvitationAccepted -> {
                                // Both target types carry a chatRoomId; whichever cast succeeds
                                // supplies it, and "" is used when the matching one is null.
                                val chatRoomId = (launch as? LaunchTarget.EnterChat)?.chatRoomId
                                    ?: (launch as? LaunchTarget.InvitationAccepted)?.chatRoomId
                                    ?: ""
                                analytics.logAnalyticEvent(
                                    createLaunchEvent(
                                        type = LaunchType.ENTER_CHAT.value,
                                        id = chatRoomId
                                    )
                                )
                                // Turns off the unread-chat indicator before the room opens.
                                preferences.setShowChatUnread(false)
                                ChatRoomActivity.start(context, chatRoomId)
                            }
                            // Logged with the profile type and the user id, which is also what the
                            // playlist screen is opened for.
                            launch is LaunchTarget.EnterProfile -> {
                                analytics.logAnalyticEvent(
                                    createLaunchEvent(
                                        type = LaunchType.ENTER_PROFILE.value,
                                        id = launch.userId
                                    )
                                )
                                PlaylistActivity.openFromNotification(context, launch.userId)
                            }
                            // Opens the invitation list without logging an analytics event.
                            launch is LaunchTarget.EnterChatInvitation -> {
                                ChatInvitationsActivity.start(context)
                            }
                            // Only cold-starts splash when no top activity has been recorded or
                            // the top one is SplashActivity; if another activity is on top, or the
                            // weak reference is already cleared, nothing is opened.
                            launch is LaunchTarget.BagItem -> {
                                val application = (context.applicationContext as WaveApplication)
                                val topActivityRef = application.topActivity
                                if (topActivityRef == null || topActivityRef.get() is SplashActivity) {
                                    context.startActivity(
                                        Intent(context, SplashActivity::class.java).also {
                                            it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                                    Intent.FLAG_ACTIVITY_NEW_TASK)
                                        }
                                    )
                                }
                            }
                            launch is LaunchTarget.EnterCircleChat -> {

                                // A null roomDto falls through the elvis to openSplashScreen;
                                // addTo returns the disposable, so the elvis fires only for a
                                // missing room.
                                launch.roomDto?.let { chatroom ->
                                    val application = (context.applicationContext as WaveApplication)
                                    val mainActivityRef = application.topActivity
                                    // Captured at tap time and kept only if it is a MainActivity.
                                    // On each enterRoom emission, circles are reloaded only when
                                    // that activity exists, has a fragment in R.id.container and
                                    // is on the CIRCLE tab.
                                    val mainActivity = mainActivityRef?.get()
                                        .takeIf { it is MainActivity } as? MainActivity?

                                    PublicChatRoomActivity.enterRoom(context, chatroom)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeBy(
                                            onNext = {
                                                val isCircleReady = mainActivity != null
                                                        && mainActivity.supportFragmentManager
                                                    .findFragmentById(R.id.container) != null
                                                        && mainActivity.getCurrentTab() == MainTab.CIRCLE
                                                if (isCircleReady) {
                                                    (mainActivity!!.supportFragmentManager
                                                        .findFragmentById(R.id.container)
                                                            as CircleTabsFragment).reloadAllCircles()
                                                }
                                            }
                                        )
                                        .addTo(disposables)

                                } ?: openSplashScreen()
                            }
                            // Opens the cash-out screen with no extra data and no analytics event.
                            launch is LaunchTarget.CashOut -> {
                                CashOutContainerActivity.start(context)
                            }
                            launch is LaunchTarget.MySubscribeBy -> {
                                // Uses the id of the user emitted earlier in the chain, so the
                                // list shows who is subscribed to the current user.
                                val intent = SubscribeListActivity.createIntent(
                                    context,
                                    user.id,
                                    SubscriptionDirectionType.SubscribedBy,
                                    true
                                )
                                SubscribeListActivity.launch(context, intent)
                            }
                            // PublishTormeLin is handled based on the current stream state, read
                            // directly from pushUserRepo.
                            launch is LaunchTarget.PublishTormeLin -> {
                                val me = pushUserRepo
                                val liveState = me.liveState
                                // While pushing or pulling a stream, the app is only brought back
                                // through splash when it is in the background and the top activity
                                // is a live BaseRadioActivity; otherwise nothing opens, which
                                // leaves the ongoing stream in place.
                                when (liveState) {
                                    is StreamState.PushState,
                                    is StreamState.PullState -> {
                                        val application = context.applicationContext as WaveApplication
                                        val topActivityRef = application.topActivity
                                        if (topActivityRef != null) {
                                            val topActivity = topActivityRef.get()
                                            if (topActivity != null) {
                                                if (topActivity is BaseRadioActivity
                                                    && !topActivity.isDestroyed
                                                    && appStateService.isInForeground == false) {
                                                    SplashActivity.launchSplash(topActivity)
                                                }
                                            }
                                        }
                                    }
                                    else -> {
                                        // Open splash.
                                        val application = context.applicationContext as WaveApplication
                                        // When not streaming, a live BaseRadioActivity on top gets
                                        // splash plus MainActivity on the SOUND_MARK tab.
                                        val topActivityRef = application.topActivity
                                        if (topActivityRef != null) {
                                            val topActivity = topActivityRef.get()
                                            if (topActivity != null) {
                                                if (topActivity is BaseRadioActivity
                                                    && !topActivity.isDestroyed) {
                                                    SplashActivity.launchSplash(topActivity)
                                                    topActivity.startActivity(
                                                        MainActivity.getLaunchIntent(
                                                            context,
                                                            MainTab.SOUND_MARK,
                                                            false
                                                        )
                                                    )
                                                }
                                                // Any existing top activity ends the handler here,
                                                // even one that is not a usable BaseRadioActivity,
                                                // so the cold start below runs only when there is no
                                                // top activity at all.
                                                return@subscribeBy
                                            }
                                        }
                                        // The cold start passes the publish type value so splash
                                        // knows which target to continue to.
                                        context.startActivity(
                                            Intent(context, SplashActivity::class.java).also {
                                                it.putExtras(
                                                    bundleOf(
                                                        "type" to LaunchType.PUBLISH_SOUND_MARK.value
                                                    )
                                                )
                                                it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                                        Intent.FLAG_ACTIVITY_NEW_TASK)
                                            }
                                        )
                                    }
                                }
                            }
                            else -> {
                                // Unmatched targets, including PureLunch, fall back to splash.
                                openSplashScreen()
                            }
                        }
                    }
                }
            }
            .addTo(disposables)
    }

    /**
     * Only EnterLive and EnterMostViewerLive produce an event; any other target returns without
     * logging or navigating. The event's id is the live id, so it is reused as the deeplink
     * target. For example, EnterMostViewerLive copied with liveId "r1" logs ("most viewer live"
     * type value, "r1", subType) and then resolves DeeplinkLive("r1").
     */
    private fun routeLaunch(
        launchType: LaunchTarget,
        meRepository: UserRepository
    ) {
        // Step 1. Log the event.
        val nftTargetEvent = when (launchType) {
            is LaunchTarget.EnterLive -> {
                createLaunchEvent(LaunchType.ENTER_LIVE.value, launchType.liveId, launchType.subType)
            }
            is LaunchTarget.EnterMostViewerLive -> {
                createLaunchEvent(
                    LaunchType.ENTER_MOST_VIEWER_LIVE.value,
                    launchType.liveId,
                    launchType.subType
                )
            }
            else -> null
        }
        if (nftTargetEvent != null) {
            analytics.logAnalyticEvent(nftTargetEvent)
        }

        // A null event means the target is not a live one, so there is nothing to open.
        when (nftTargetEvent) {
            null -> {
                return
            }
            else -> {
                // While pushing a stream from the background, only splash is launched and the live
                // is not opened. In the foreground, or with no usable top activity, execution
                // falls through and the live opens even during a push.
                when (meRepository.liveState) {
                    is StreamState.PushState -> {
                        // While the user is pushing a stream, only bring the app back through splash.
                        val application = context.applicationContext as WaveApplication
                        val topActivityRef = application.topActivity
                        if (topActivityRef != null) {
                            val topActivity = topActivityRef.get()
                            if (topActivity != null) {
                                if (topActivity is BaseRadioActivity
                                    && !topActivity.isDestroyed
                                    && appStateService.isInForeground == false) {
                                    SplashActivity.launchSplash(topActivity)
                                    return
                                }
                            }
                        }
                    }
                    else -> {}
                }

                // Step 2. Open live
                val deeplinkMethod = DeeplinkMethod.DeeplinkLive(
                    nftTargetEvent.id,
                    mapOf()
                )
                // The resolved deeplink is opened through DeeplinkActivity with NEW_TASK, as the
                // context may not be an activity.
                deeplinkManager.resolve(deeplinkMethod)
                    .subscribeBy(
                        onSuccess = { deeplink ->
                            val intent = DeeplinkActivity
                                .createIntent(context, deeplink)
                                .also { it.flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                            context.startActivity(intent)
                        }
                    )
                    .addTo(disposables)
            }
        }
    }

    /**
     * Prefers launching splash from a live, non-destroyed BaseRadioActivity. Otherwise it
     * cold-starts SplashActivity and clears the task.
     */
    private fun openSplashScreen() {
        val application = context.applicationContext as WaveApplication
        val topActivityRef = application.topActivity
        if (topActivityRef != null) {
            val topActivity = topActivityRef.get()
            if (topActivity != null
                && topActivity is BaseRadioActivity
                && !topActivity.isDestroyed) {
                SplashActivity.launchSplash(topActivity)
                return
            }
        }
        context.startActivity(
            Intent(context, SplashActivity::class.java).also {
                it.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }
}
