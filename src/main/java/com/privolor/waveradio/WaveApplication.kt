/*
 * Sets up process-wide services when the app process starts and keeps a little shared state that
 * screens read later. onCreate runs in a fixed order: it picks the backend environment and locale,
 * starts Koin, then initializes the third-party SDKs, Koin scopes, crash and Rx error handlers,
 * and activity tracking. The tracked top activity is used by the splash flow, the ban dialog and
 * ANR reports. A global RxJava error handler turns HTTP 403 messages into a logout through the
 * splash flow and HTTP 599 messages into a one-time dialog. Retention counters are kept in
 * PreferenceStorage and updated on an IO coroutine.
 */
package com.privolor.waveradio

import app.analytics2.AppsFlyerEventLogger
import app.analytics2.DeeplinkListener
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.annotation.NonNull
import androidx.emoji2.text.EmojiCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import app.state.AppStateService
import com.appsflyer.AppsFlyerLib
import com.onesignal.OneSignal
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.privolor.waveradio.api.error.getRetrofitErrorBody
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.data.Log
import app.AppLocaleReceiver
import app.AuthConfig
import app.Environment
import crash.FilteredUncaughtExceptionHandler
import di.ApiModules
import app.di.AppModules
import di.CommonModule
import di.DataModules
import app.di.FeatureModules
import di.ImageArticleViewHolder
import di.LiveModules
import di.NetworkModules
import di.PlayerModules
import di.RepositoryModules
import di.ServiceModules
import di.ViewModelModules
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import language.LanguageItems
import app.locale.LocaleHelper
import localization.LocaleManager
import app.notification.NotificationHandler as NotificationOpenedHandler
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.login.UserRepository as AccountRepository
import app.login.AuthRepository
import app.bindingadapters.StringResolver
import app.login.UserRepository
import utils.differenceDays
import utils.isDevVariant
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.PublishSubject

open class WaveApplication : Application() {

    /**
     * The JvmName annotations give the property's accessors different JVM names, so they do not
     * clash with the explicit getTopActivity and setTopActivity functions below. The reference is
     * weak, so get() returns null once the activity has been collected.
     */
    @get:JvmName("topActivityRef") @set:JvmName("storeTopActivity")
    var topActivity: WeakReference<Activity>? = null
    /**
     * Koin inject() resolves only on first access, so these four fields must not be read before
     * startKoin has run in onCreate.
     */
    private val lifecycleObserver: AppStateService by inject()
    private val sessionManager: AuthRepository by inject()
    private val preferenceStorage: PreferenceStorage by inject()
    private val userRepository: UserRepository by inject()
    private val localeReceiver: AppLocaleReceiver by lazy { AppLocaleReceiver() }

    val initSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Its emissions come only from onUserBanned, and showBannedUserToast consumes them. A
     * PublishSubject does not replay, so an event emitted before that subscription exists is lost.
     */
    private val eventSubject: PublishSubject<Unit> by lazy { PublishSubject.create() }
    /**
     * This is set during construction, which happens before attachBaseContext, so it is already
     * usable there.
     */
    private val localeHelper = LocaleManager
    private val anrWatchdog = com.github.anrwatchdog.ANRWatchDog()

    /**
     * Both scopes are lateinit. They are assigned by initMeScope and initPullLiveScope, and any
     * read before that throws.
     */
    lateinit var scope: Scope
    lateinit var pullStreamScope: Scope

    /**
     * Set by the Rx error handler on the first matching 403 message. While it stays true, later
     * 403 messages do not restart the splash flow, until something calls setForbidden(false).
     */
    private var isForbiden = false
    private var appStarted = false
    private var pullStreamActive = false

    /**
     * Marks the app as started, wipes the stored login, and resets and logs out the session.
     * SplashActivity is then launched unless it is already the tracked top activity, so repeated
     * calls do not stack splash screens.
     */
    fun startSplashFlow() {
        val startFlow = {
            appStarted = true
            preferenceStorage.clearLoginData()
            sessionManager.reset()
            sessionManager.logout()
            if (topActivity?.get() !is SplashActivity) {
                SplashActivity.start(this)
            }
        }

        startFlow()
    }

    fun isForbidden(): Boolean = isForbiden

    fun isPullStreamActive(): Boolean = pullStreamActive

    fun isAppStarted(): Boolean = appStarted

    fun refreshSession() {
        sessionManager.reset()
    }

    fun setForbidden(value: Boolean) {
        isForbiden = value
    }

    fun setPullStreamActive(value: Boolean) {
        pullStreamActive = value
    }

    fun getTopActivity(): WeakReference<Activity>? = topActivity

    fun setTopActivity(value: WeakReference<Activity>?) {
        topActivity = value
    }

    /**
     * Deletes each scope before creating it again, because createScope with an id that still
     * exists would not give fresh instances. Objects resolved earlier from the old scopes are not
     * replaced in their holders.
     */
    fun resetScopes() {
        getKoin().deleteScope("ME_SCOPE")
        getKoin().deleteScope("PULL_LIVE_SCOPE")
        initMeScope()
        initPullLiveScope()
    }

    /**
     * Wraps the base context with the saved locale before the framework uses it, so resources load
     * in the chosen language from the start.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(localeHelper.attach(base))
    }

    /**
     * Every call returns the framework context passed through LocaleManager.wrap. This includes
     * the applicationContext read in applyHostSetting.
     */
    override fun getApplicationContext(): Context =
        LocaleManager.wrap(super.getApplicationContext())

    /**
     * Java callers see this function as getEventSubjectOf.
     */
    @JvmName("getEventSubjectOf")
    fun getEventSubject(): PublishSubject<Unit> = eventSubject

    /**
     * Reapplies the saved locale after a system configuration change, so it does not fall back to
     * the device language.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localeHelper.applyLocale(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before anything here reads AuthConfig.current(), so the environment chosen in dev
        // builds is in place first.
        applyHostSetting()

        // The Twitter key pair comes from AuthConfig.current(): first is used as the key and
        // second as the secret.
        val twitterConfig = TwitterConfig.Builder(this)
            .logger(DefaultLogger(android.util.Log.DEBUG))
            .twitterAuthConfig(TwitterAuthConfig(AuthConfig.current().getTwitterKey().first, AuthConfig.current().getTwitterKey().second))
            .debug(false).build()

        Twitter.initialize(twitterConfig)

        // Fall back to English when the saved locale is not one of the supported languages
        val currentLocale = LocaleManager.getLocale(this)
        // Compares only the language code. For example, a saved "de" is kept whenever any
        // supported item has language "de", whatever its region.
        if (currentLocale.language !in
              LanguageItems.items.map { it.item.locale.language }
          ) {
            LocaleManager.setLocale(this, Locale.ENGLISH)
        }

        // Koin must be started before any inject() field or scope is used. Later steps such as
        // initMeScope, lifecycleObserver and CrashlyticsTree all depend on it.
        startKoin {

            androidContext(this@WaveApplication)
            androidLogger()
            modules(
                AppModules.modules() +
                NetworkModules.modules() +
                        ApiModules.modules() +
                        ImageArticleViewHolder.modules() +
                        RepositoryModules.modules() +
                        DataModules.modules() +
                        ViewModelModules.modules() +
                        DataModules.extraModules() +
                        FeatureModules.extraModules() +
                        FeatureModules.modules() +
                        ServiceModules.modules() +
                        PlayerModules.modules() +
                        LiveModules.modules() +
                        CommonModule.module()
            )
        }

        // Done by the libraries' content providers on a device, which the JVM host does not start.
        com.google.firebase.FirebaseApp.initializeApp(this)
        com.facebook.FacebookSdk.sdkInitialize(this)
        // CrashlyticsTree.log reads the lateinit scope, so a non-debug log at this point relies on
        // initMeScope, which runs two lines later.
        plantCrashlyticsTree()
        initCrashlytics()
        // Both scopes must exist before initAppsFlyer and initOneSignal, which resolve their
        // listeners from scope.
        initMeScope()
        initPullLiveScope()
        registerReceiver(localeReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))


        // The previous default handler is chained into the filtered one. The !! throws if the
        // process has no default handler set.
        val exceptionHandler = Thread.getDefaultUncaughtExceptionHandler()!!
        Thread.setDefaultUncaughtExceptionHandler(
            FilteredUncaughtExceptionHandler(
                exceptionHandler,
                listOf("com.onesignal")
            )
        )
        installRxErrorHandler()
        initTempoEvents()
        // Registers the injected AppStateService with the process lifecycle, so it receives the
        // process-wide foreground and background events.
        lifecycleObserver.also {
            ProcessLifecycleOwner.get().lifecycle.addObserver(it)
        }
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            // This only ever sets the flag to true. Nothing in these callbacks clears it.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is PullStreamActivity) {
                    setPullStreamActive(true)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // DeeplinkActivity is not tracked as the top activity
                if (activity is DeeplinkActivity) return
                timber.log.Timber.d( "top activity is: ${activity.javaClass}" )
                // Every started activity replaces the reference, so it tracks the most recently
                // started one, not necessarily the one still visible.
                setTopActivity(WeakReference(activity))
            }

            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStopped(activity: Activity) {}
        })

        val app = this
        // Only main-thread stalls are reported. The top activity's simple class name is stored as
        // a custom crash key before the error is logged through Timber.
        anrWatchdog.setReportMainThreadOnly().setANRListener {
            try {
                // If no activity is tracked, the key is recorded as the text "null".
                val activity = app.topActivity?.get()?.javaClass?.simpleName
                Log.logCustomKey("ANR check topActivity", "$activity")
                timber.log.Timber.e(InAppException(FirebaseInAppExceptionMessage.ANRWatchDog), "trace: ${it.stackTraceToString()}")
            } catch (e: Exception) {
                // ANR reporting must never crash the app
            }
        }.start()
        initAppsFlyer()
        initOneSignal()

        // Subscribes to eventSubject. The subscription must be in place before any 599 error calls
        // onUserBanned.
        showBannedUserToast()

        // These two switches are applied after the earlier sdkInitialize call.
        com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(false)
        com.facebook.FacebookSdk.setAdvertiserIDCollectionEnabled(false)

        launchSystemInfoLogging()
        logAppOpenConsecutiveDays()

        EmojiCompat.init(this)
    }

    /**
     * Logs retention events based on the first open date and on consecutive daily opens.
     */
    private fun logAppOpenConsecutiveDays() {
        val logger = AppsFlyerEventLogger()

        CoroutineScope(Dispatchers.IO).launch {
            val prefs = preferenceStorage

            // The value -1 marks "never recorded", so the first open stores the current time and
            // logs nothing. After that, each open where differenceDays gives exactly 1 or 7 logs
            // that retention event, so several opens on such a day each log it.
            val lastOpenDate = prefs.firstOpenTime
            if (lastOpenDate == -1L) {
                prefs.firstOpenTime = Date().time
            } else {
                Date().differenceDays(Date(lastOpenDate))?.let { days ->
                    when (days.toInt()) {
                        1 -> logger.logDay1Retention()
                        7 -> logger.logDay7Retention()
                    }
                }
            }

            // Tracks a streak as a count plus the date of its last step. A null value means there
            // is no streak, and the next open starts one at count 1 with today's date.
            val consecutiveOpenInfo = prefs.consecutiveOpenInfo
            if (consecutiveOpenInfo == null) {
                prefs.consecutiveOpenInfo = PreferenceStorage.ConsecutiveOpenInfo(1, Date())
            } else {
                Date().differenceDays(consecutiveOpenInfo.date)?.let { days ->
                    when (consecutiveOpenInfo.consecutiveOpenCount) {
                        // A count of 2 means two consecutive days are already recorded. For
                        // example: count 1 stored on day D; an open on D+1 stores count 2 dated
                        // D+1; an open on D+2 gives days 1, logs three consecutive days and clears
                        // the streak.
                        2 -> when {
                            days.toInt() == 1 -> {
                                logger.logThreeConsecutiveDays()
                                prefs.consecutiveOpenInfo = null
                            }

                            // With count 2 dated D+1, an open on D+3 (days 2) logs both the
                            // three-day and the five-day return. An open on D+5 (days 4) logs only
                            // the five-day return. Either way the streak is cleared.
                            days.toInt() in 2..5 -> {
                                if (days.toInt() in 2..3) {
                                    logger.logReturnWithinThreeDays()
                                }
                                logger.logReturnWithinFiveDays()
                                prefs.consecutiveOpenInfo = null
                            }

                            // Another open on the same day keeps the streak as it is.
                            days.toInt() == 0 -> Unit

                            else -> prefs.consecutiveOpenInfo = PreferenceStorage.ConsecutiveOpenInfo(1, Date())
                        }

                        else -> when (days.toInt()) {
                            // For any count other than 2, a one-day gap increments the count and
                            // moves the date to today. Any other gap, including another open on
                            // the same day, restarts the streak at 1 with today's date.
                            1 -> prefs.consecutiveOpenInfo = PreferenceStorage.ConsecutiveOpenInfo(consecutiveOpenInfo.consecutiveOpenCount + 1, Date())
                            else -> prefs.consecutiveOpenInfo = PreferenceStorage.ConsecutiveOpenInfo(1, Date())
                        }
                    }
                }
            }
        }
    }

    private fun launchSystemInfoLogging() {
        val handler = CoroutineExceptionHandler { _, exception ->
            timber.log.Timber.e(exception)
        }
        // Runs on an IO coroutine. Any exception goes to Timber.e, so it reaches CrashlyticsTree
        // instead of crashing the app.
        CoroutineScope(Dispatchers.IO).launch(handler) {
            Log.logCustomKey("SystemInfo arch", System.getProperty("os.arch"))
        }
    }

    private fun installRxErrorHandler() {
        // This replaces RxJava's global handler for errors that no subscriber handles. Matching is
        // done on the error's message text only.
        RxJavaPlugins.setErrorHandler { error ->
            error?.localizedMessage?.let { message ->
                when {
                    // The isForbidden() check makes only the first 403 start the splash flow while
                    // the flag stays set.
                    message.contains("HTTP 403") && !isForbidden() -> {
                        setForbidden(true)
                        startSplashFlow()
                    }
                    // A 599 message only emits on eventSubject. The dialog itself is shown by the
                    // chain built in showBannedUserToast.
                    message.contains("HTTP 599") -> {
                        onUserBanned()
                    }
                    else -> { }
                }
            }

            // Every error handled here is logged, whether or not it matched a case above.
            val errorMsg = error.getRetrofitErrorBody()
            timber.log.Timber.e(InAppException(FirebaseInAppExceptionMessage.RxjavaError), "errorMsg: $errorMsg")
        }
    }

    private fun showBannedUserToast() {
        // take(1) means only the first ban event in the process is handled. If no FragmentActivity
        // is tracked at that moment, Observable.never() leaves the chain waiting forever, so no
        // dialog appears for later events either. The dialog is shown on the main thread, and any
        // error in the chain is dropped by onErrorResumeNext.
        eventSubject.take(1L)
            .flatMap<FragmentActivity> { _ ->
                getTopActivity()?.get()?.let { activity ->
                    (activity as? FragmentActivity)?.let { Observable.just(it) } ?: Observable.never()
                } ?: Observable.never()
            }
            .flatMap<FragmentActivity> { fragmentActivity ->
                if (fragmentActivity.supportFragmentManager.findFragmentByTag("SingleMessageDialogFrag") != null) {
                    // Skips showing the message when a dialog with that tag is already attached to
                    // the activity.
                    Observable.never()
                } else {
                    Observable.just(fragmentActivity)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { fragmentActivity ->
                MessageDialog.show(
                    fragmentActivity.supportFragmentManager,
                    StringResolver.getLocalizedString(this, "toast_banuser")
                )
            }
            .onErrorResumeNext(Observable.empty())
            .subscribe()
    }

    private fun onUserBanned() {
        eventSubject.onNext(Unit)
    }

    private fun applyHostSetting() {
        // Only dev variants read the stored host choice. Other variants leave AuthConfig at
        // whatever environment it already has.
        if (isDevVariant(applicationContext)) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            // A missing value defaults to "PROD", and a stored name that is not an `Environment`
            // constant also falls back to `PROD`.
            val hostType = prefs.getString("hostKey", "PROD") ?: "PROD"
            try {
                AuthConfig.setEnvironment(Environment.valueOf(hostType))
            } catch (e: IllegalArgumentException) {
                AuthConfig.setEnvironment(Environment.PROD)
            }
        }
    }

    private fun initMeScope() {
        // The same string is used as both the scope id and the scope qualifier, and resetScopes
        // deletes it by that id.
        scope = getKoin().createScope("ME_SCOPE", named("ME_SCOPE"))
    }

    private fun initPullLiveScope() {
        pullStreamScope = getKoin().createScope("PULL_LIVE_SCOPE", named("PULL_LIVE_SCOPE"))
    }

    private fun initAppsFlyer() {
        // Resolved from ME_SCOPE, so initMeScope must have run before this.
        val deeplinkListener = scope.get<DeeplinkListener>(DeeplinkListener::class, null, null)
        AppsFlyerLib.getInstance().init(
            "YOUR_APPSFLYER_DEV_KEY",
            deeplinkListener,
            this
        )
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().setCustomerUserId("wave-go-big")
        // The timestamp is taken once, at initialization, not per event.
        AppsFlyerLib.getInstance().setAdditionalData(mapOf("wave-timestamp" to System.currentTimeMillis()))
        AppsFlyerLib.getInstance().start(this)
    }

    private fun initCrashlytics() {
        Log.initialCrashlytics()
    }

    private fun initOneSignal() {
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        // The opened-notification handler is resolved from ME_SCOPE, so this too depends on
        // initMeScope having run.
        OneSignal.setNotificationOpenedHandler(scope.get(NotificationOpenedHandler::class, null, null))
    }

    private fun initTempoEvents() {
        io.tempo.Tempo.initialize(this)
        io.tempo.Tempo.addEventsListener { timber.log.Timber.d("Tempo event: ${it::class.java.simpleName}") }
    }

    private fun plantCrashlyticsTree() {
        timber.log.Timber.plant(CrashlyticsTree(this))
    }

    private class CrashlyticsTree(private val application: WaveApplication) : timber.log.Timber.Tree() {

        override fun log(priority: Int, tag: String?, @NonNull message: String, t: Throwable?) {
            // Dropping VERBOSE and DEBUG means the Timber.d calls in this class, such as the
            // top-activity and Tempo messages, never reach Crashlytics.
            if (priority == android.util.Log.VERBOSE || priority == android.util.Log.DEBUG) return

            // Each log call first updates the Crashlytics user. It records the id only for a
            // qualified login with a non-null id, and otherwise calls setUser() with no argument.
            // The message is logged next, then the throwable if there is one.
            val user = application.scope
                .get<AccountRepository>(AccountRepository::class, null, null).currentUser
            if (user?.isQualifiedLogin == true) {
                user.id?.let { Log.setUser(it) } ?: Log.setUser()
            } else {
                Log.setUser()
            }
            Log.logToCrashlytics(message)
            t?.let { Log.logExceptionToCrashlytics(it) }
        }
    }

    companion object
}
