/*
 * Decides where a launch goes, showing the system splash until a screen opens next. The order is
 * onCreate, then the maintenance check, then the optional announcement, then building the retry
 * dialog and parsing the launch target, then the permission step, then routing. Routing logs
 * first-launch and retention analytics, then either signs in with stored credentials and opens the
 * screen picked by the launch target, or prepares login and opens the sign-in page. Subscriptions
 * collect in one CompositeDisposable and the retry delay runs in a MainScope; both end in
 * onDestroy.
 */
package com.privolor.waveradio

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.accountlogin.MainTab
import app.analytics2.FirebaseEventLogger
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.FirstLaunchEvent
import app.bindingadapters.LaunchParser
import app.bindingadapters.LaunchTarget as LaunchType
import app.bindingadapters.StringResolver
import app.bindingadapters.TempoClock
import app.bindingadapters.trackRetentionDay
import app.lifecycle.LifecycleProvider
import logging.Logger
import app.login.AuthRepository
import app.ui.binding.SplashBinding
import app.util.getLocalizedString
import app.util.getMainViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.privolor.waveradio.api.maintain.MaintainRepository
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.maintab.cashout.CashOutContainerActivity
import com.privolor.waveradio.maintab.forum.post.ForumSinglePostContainerActivity
import com.privolor.waveradio.maintain.AnnouncementActivity
import com.privolor.waveradio.message.groupchat.circle.room.PublicChatRoomActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.subscribe.SubscribeListActivity
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * Each instance handles one launch; its fields hold that launch's subscriptions, dialog and parsed
 * target until onDestroy.
 */
@StabilityInferred(parameters = 0)
class SplashActivity : AppCompatActivity() {

    companion object SplashLauncher {
        /**
         * The intent carries ACTION_MAIN and CATEGORY_LAUNCHER, so the task-root check in onCreate
         * also applies to it. NEW_TASK lets a non-Activity context start it.
         */
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            context.startActivity(intent)
        }

        /** Brings the splash up over the running screens, as the launcher does. */
        fun launchSplash(context: Context) = start(context)

        /** Closes [activity] when it is the splash screen, so that it does not stay under what opens next. */
        fun finishSplash(activity: Activity) {
            if (activity is SplashActivity) activity.finish()
        }
        /**
         * Each of these four only delegates to finishSplash and starts nothing.
         */
        fun prepareForLaunch(activity: Activity) = finishSplash(activity)
        fun prepareLaunch(activity: Activity) = finishSplash(activity)
        fun fixMainActivity(activity: Activity) = finishSplash(activity)
        fun restartApp(activity: Activity) = finishSplash(activity)

        /**
         * NEW_TASK with CLEAR_TASK removes every activity in the task before the splash starts, so
         * the flow runs again from the beginning. With no launcher category, the task-root check
         * in onCreate never finishes it.
         */
        fun restart(context: Context) {
            val intent = Intent(context, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned first thing in onCreate; reading it earlier throws.
     */
    private lateinit var splashScreen: SplashScreen

    /**
     * These Koin lookups run on first use, not at construction.
     */
    private val preferenceStorage: PreferenceStorage by lazy {
        get<PreferenceStorage>()
    }

    private val authManager: AuthRepository by lazy {
        get<AuthRepository>()
    }

    private val eventBus: FirebaseEventLogger by lazy {
        get<FirebaseEventLogger>()
    }

    private val maintenanceApi: MaintainRepository by lazy {
        get<MaintainRepository>()
    }

    /**
     * Parsed from the launching intent in showNoInternetDialog. When it is null, a successful auto
     * sign-in opens nothing and the activity stays.
     */
    private var launchType: LaunchType? = null
    private val disposables = CompositeDisposable()
    private val notificationManager: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(application)
    }

    /**
     * Polled by the splash keep-on-screen condition. Only the ban-event handler sets it to false.
     */
    private var keepOnScreen = true
    private var noInternetDialog: AlertDialog? = null
    /**
     * Runs on the main thread. Cancelling it in onDestroy drops a pending retry delay.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * Registered as a field so the launcher exists before the activity starts, as the result API
     * requires. A result other than RESULT_OK from the announcement ends the flow here.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // User returned positively
                showNoInternetDialog()
            }
        }

    /**
     * First step after onCreate. Only a success is handled; the state decides between the
     * announcement and going straight on.
     */
    private fun checkMaintenanceStatus() {
        maintenanceApi.observeAnnouncement()
            .subscribeBy(
                onSuccess = { state: MaintainRepository.MaintainState ->
                    handleMaintenanceState(state)
                },
            )
            .addTo(disposables)
    }

    /**
     * Only a true result continues. A false one shows the retry dialog, whose retry button calls
     * this method again.
     */
    private fun checkNotificationPermission() {
        LifecycleProvider.bindUntilDestroy(this)
            .subscribeBy(onError = {
                Logger.e("checkNetworkAndFetchData fail ${it.localizedMessage}")
            }, onSuccess = { granted: Boolean ->
                if (granted) {
                    // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU).
                    // Below that there is nothing to ask for.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // onNext fires for the combined result whether the permission is granted
                        // or denied, so routing goes on either way.
                        RxPermissions(this)
                            .requestEachCombined(Manifest.permission.POST_NOTIFICATIONS)
                            .subscribeBy(
                                onNext = { continueToRoute() },
                            )
                            .addTo(disposables)
                    } else {
                        continueToRoute()
                    }
                } else {
                    // The dialog was built in showNoInternetDialog before the first call here, so
                    // it is non-null on this path. It is not cancelable, so only its buttons close
                    // it.
                    noInternetDialog?.show()
                }
            })
            .addTo(disposables)
    }

    private fun showNoInternetDialog() {
        // Only creates the dialog; it is shown only from the false branch of
        // checkNotificationPermission.
        noInternetDialog = AlertDialog.Builder(this)
            .setTitle(getLocalizedString(this, "popup_nointernet_title"))
            .setMessage(getLocalizedString(this, "popup_nointernet_content"))
            .setCancelable(false)
            .setPositiveButton(getLocalizedString(this, "btn_retry")) { _, _ ->
                // retry the check after a short delay
                scope.launch {
                    // Each retry waits 500 ms and adds one more subscription to the composite.
                    delay(500)
                    checkNotificationPermission()
                }
            }
            .setNegativeButton(getLocalizedString(this, "btn_cancel")) { _, _ ->
                System.exit(0)
            }
            .create()

        // Parsed here, before the permission step and routing read it.
        launchType = LaunchParser.parse(intent)

        // a ban event ends the splash and shows the reason
        authManager.loginEvents
            .take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    keepOnScreen = false
                    val errMsg: String = StringResolver.getLocalizedString(this, "toast_banuser")
                    BanNoticeDialog.show(supportFragmentManager, errMsg)
                },
            )
            .addTo(disposables)

        // Moves on to the permission step after the dialog and the ban listener are set up.
        checkNotificationPermission()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before setContentView, as the splash library requires, so the system splash
        // covers startup.
        splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        val mBinding: SplashBinding = SplashBinding.inflate(layoutInflater)
        setContentView(mBinding.getRoot())
        // The layout's own background and image are made transparent or hidden, so only the system
        // splash is visible.
        mBinding.splashBg.setBackgroundResource(R.color.transparent)
        mBinding.img.visibility = View.GONE

        splashScreen.setKeepOnScreenCondition {
            keepOnScreen // true means keep on screen, false means dismiss
        }

        // If the app is already running and the launcher starts this activity again on top of the
        // existing task, it closes at once. The user then returns to the current screen instead of
        // starting the flow over.
        if (!this.isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null) {
            if (intent.action?.contains(Intent.ACTION_MAIN) == true) {
                finish()
                return
            }
        }

        checkMaintenanceStatus() // first time, then go to request user notification
    }

    override fun onDestroy() {
        // Disposing stops any pending sign-in or routing callback from opening a screen after
        // destroy.
        disposables.dispose()
        // Dismissing a showing dialog before the window goes away avoids a leaked window.
        if (this.noInternetDialog != null && noInternetDialog!!.isShowing) {
            noInternetDialog?.dismiss()
        }
        noInternetDialog = null
        scope.cancel()
        super.onDestroy()
    }


    private fun launchAndFinish(intent: Intent) {
        startActivity(intent)
        // Passing 0 and 0 removes the transition animation, so the splash hands over without a
        // visible switch.
        overridePendingTransition(0, 0)
        finish()
    }

    private fun handleMaintenanceState(state: MaintainRepository.MaintainState) {
        if (state is MaintainRepository.MaintainState.Maintain) {
            val intent = AnnouncementActivity.createIntent(this, state.maintainDto)
            resultLauncher.launch(intent)
            Logger.d("to show announcement activity")
        } else {
            showNoInternetDialog()
        }
    }

    private fun continueToRoute() {
        // Runs once per install state: the flag is cleared right after the event is logged, and
        // the time is stored in epoch seconds.
        if (preferenceStorage.isFirstLaunch) {
            val event = FirstLaunchEvent()
            eventBus.logAnalyticEvent(event)
            preferenceStorage.firstLaunchTime = TempoClock.getZonedNow().toEpochSecond()
            preferenceStorage.isFirstLaunch = false
        }

        val logger = AppsFlyerEventLogger()
        logger.logAppStart()
        // Called on every routing pass, unlike the first-launch block.
        preferenceStorage.trackRetentionDay(logger, TempoClock.getZonedNow())

        if (preferenceStorage.hasQualifiedLogin()) {
            authManager
                .loginWithRemoteConfig()
                .subscribeBy(
                    onError = {
                        Logger.e("splash auto signIn error ${it.localizedMessage}")
                    },
                    onComplete = {
                        Logger.d("after signIn(), launch MainActivity")
                        when (val launchActivity: LaunchType? = launchType) {
                            // No target was parsed; nothing is started and this activity stays
                            // open.
                            null    -> {

                            }
                            is LaunchType.PureLunch -> {
                                launchAndFinish(Intent(this, MainActivity::class.java))
                            }
                            is LaunchType.EnterWebView -> {
                                launchAndFinish(
                                    MainActivity.getLaunchWebIntent(this, launchActivity.url),
                                )
                            }
                            is LaunchType.MySubscribeBy -> {
                                // This branch, and the EnterForum, CashOut and circle-room
                                // branches, finish this activity after starting their screen.
                                val viewModel = this.getMainViewModel()
                                // take(1) routes on the first user value only, so later updates do
                                // not open the list again.
                                viewModel.getCurrentUser()
                                    .take(1L).subscribe {
                                        val intent = SubscribeListActivity.createIntent(
                                            this,
                                            it.id,
                                            SubscriptionDirectionType.SubscribedBy,
                                            true,
                                        )
                                        SubscribeListActivity.launch(this, intent)
                                        finish()
                                    }.addTo(disposables)
                            }

                            is LaunchType.PublishTormeLin -> {
                                launchAndFinish(
                                    MainActivity.getLaunchIntent(
                                        this,
                                        MainTab.SOUND_MARK,
                                        false,
                                    ),
                                )
                            }

                            is LaunchType.EnterLive -> {
                                // Builds the live screen with its parent stack so that Back leads
                                // to the parent. This branch does not call finish.
                                val stackBuilder = TaskStackBuilder.create(this)
                                val intent = PullStreamActivity.createIntent(
                                    this,
                                    launchActivity.liveId,
                                    false,
                                )
                                stackBuilder.addNextIntentWithParentStack(intent)
                                stackBuilder.startActivities()
                            }

                            is LaunchType.EnterForum -> {
                                ForumSinglePostContainerActivity.start(this, launchActivity.postId)
                                finish()
                            }

                            is LaunchType.EnterCircleChat -> {
                                // MainActivity opens instead when roomDto is null, or when the let
                                // block yields null.
                                launchActivity.roomDto
                                    ?.let {
                                        PublicChatRoomActivity.launchIfPossible(this, it)
                                    }
                                    ?: launchAndFinish(Intent(this, MainActivity::class.java))
                                finish()
                            }

                            is LaunchType.CashOut -> {
                                CashOutContainerActivity.start(this)
                                finish()
                            }

                            is LaunchType.IapPromotion -> {
                                launchAndFinish(Intent(this, MainActivity::class.java))
                            }

                            // The other targets come from notifications, which route them themselves.
                            else -> launchAndFinish(Intent(this, MainActivity::class.java))
                        }
                    },
                )
                .addTo(disposables)
        } else {
            // This path has no qualified login. The sign-in page opens only after prepareLogin
            // completes; an error is only logged.
            authManager
                .prepareLogin()
                .subscribeBy(
                    onError = {
                        Logger.e("go to SignIn Page error ${it.localizedMessage}")
                    },
                    onComplete = {
                        Logger.d("go to SignIn Page")
                        startActivity(SignInActivity.createIntent(this, 2))
                        overridePendingTransition(0, 0)
                        finish()
                    },
                )
                .addTo(disposables)
        }
    }



}
