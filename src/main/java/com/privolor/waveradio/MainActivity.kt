/*
 * Runs the app's main tabbed screen. It swaps tab fragments on a tab bar and routes deep links and
 * player-bar taps. It keeps badges and the message client's notification flag in step with the
 * visible tab, and at launch runs a one-shot chain of startup dialogs. Launch intents built in the
 * companion carry a target tab, a pay-room live, a web URL or a new-user flag; onCreate reads them
 * once, while onNewIntent reads only the tab. The startup dialogs run strictly one after another,
 * because each check returns an Observable of the config and user pair that the next check is
 * flat-mapped on.
 */
package com.privolor.waveradio

import app.analytics2.ToggleableEvent
import app.analytics2.HomeEvents
import app.analytics2.FirebaseEventLogger
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.appsflyer.AppsFlyerLib
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.message.EventLogRequestBody
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.deeplink.DeeplinkAction
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.maintab.daily.dailycheckin.DailyCheckInFragment
import com.privolor.waveradio.media.player.FullPlayerActivity
import com.privolor.waveradio.util.customview.TabBarView
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import config.ConfigRepository
import app.ui.binding.ActivityMainBinding as MainTabBinding
import app.util.getLocalizedString
import app.util.getSerializableExtraCompat
import ext.openUri
import app.forceupdate.ForceUpdateDialogFragment
import app.game.checkLastGameResult
import app.games.GameRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.api.model.DailyMissionRepository
import app.newuser.NewUserGiftDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.purchase.ApiService
import app.purchase.PurchaseResult2
import app.purchase.PurchaseWaveBeeDialog
import app.event.PushStreamerEventManager
import app.DialogResult
import app.MainViewModel as LiveDataHolder
import app.chat.showPayRoomCheck
import org.koin.core.parameter.parametersOf
import startup.StartupWorker
import app.accountlogin.MainTab
import app.accountlogin.getTab
import app.accountlogin.setTab
import terms.TermsOfUseDialogFragment
import toast.ToastEvent
import ui.setupWithBinding
import app.login.UserRepository
import app.analytics.EventsDialogFragment

/**
 * Tab state lives in currentTab and is mirrored to PreferenceStorage; binding is cast to
 * MainTabBinding throughout, which only works once onCreate has called setBinding.
 */
class MainActivity : ImagePickerFragment(), LoadingHost {

    companion object {
        /**
         * Intent extra keys; the private Intent extensions below read them, and the public
         * companion helpers expose the same reads to other classes.
         */
        private const val KEY_TAB = "bundle_key_tab"
        private const val KEY_CHECK_PAY_ROOM = "bundle_key_check_pay_room"
        private const val KEY_WEB_URL = "bundle_key_Web_url"
        private const val KEY_NEW_USER_DIRECT = "bundle_key_new_user_direct"

        private val Intent.checkPayRoom: LiveDto?
            get() = getParcelableExtra<LiveDto>(KEY_CHECK_PAY_ROOM)

        private val Intent.newUserDirect: Boolean
            get() = getBooleanExtra(KEY_NEW_USER_DIRECT, false)

        private val Intent.tab: MainTab?
            get() = getSerializableExtraCompat(KEY_TAB, MainTab::class.java)

        /**
         * Builds an intent whose only extra is the pay-room live, which onCreate hands to
         * showPayRoomCheck.
         */
        fun getLaunchIntent(context: Context, liveDto: LiveDto): Intent {
            return Intent(context, MainActivity::class.java).also {
                it.putExtra(KEY_CHECK_PAY_ROOM, liveDto)
            }
        }

        /**
         * The tab extra is put only when mainTab is non-null, while the new-user flag is always
         * written.
         */
        fun getLaunchIntent(context: Context, mainTab: MainTab? = null, isNewUserDirect: Boolean): Intent {
            val intent = Intent(context, MainActivity::class.java)
            mainTab?.let { intent.putExtra(KEY_TAB, it) }
            intent.putExtra(KEY_NEW_USER_DIRECT, isNewUserDirect)
            return intent
        }

        /**
         * These four helpers all forward to getLaunchIntent, so their third argument, whatever it
         * is called, ends up in the new-user-direct extra that makes onCreate apply the startup
         * live filter.
         */
        fun newIntent(context: Context, mainTab: MainTab?, shouldPauseDefValue: Boolean) = getLaunchIntent(context, mainTab, shouldPauseDefValue)
        fun createIntent(context: Context, mainTab: MainTab?, suppressFtue: Boolean) = getLaunchIntent(context, mainTab, suppressFtue)
        fun intentOf(context: Context, mainTab: MainTab?, isNewUserDirect: Boolean) = getLaunchIntent(context, mainTab, isNewUserDirect)
        fun createTabIntent(context: Context, mainTab: MainTab?, isNewUserDirect: Boolean) = getLaunchIntent(context, mainTab, isNewUserDirect)

        /**
         * Carries a URL that onCreate opens through openUri right after setup.
         */
        fun getLaunchWebIntent(context: Context, url: String): Intent {
            return Intent(context, MainActivity::class.java).also {
                it.putExtra(KEY_WEB_URL, url)
            }
        }

        /**
         * Returns an empty string when the extra is missing, which onCreate treats as no link to
         * open.
         */
        fun getIntentGetWebUrl(intent: Intent): String = intent.getStringExtra(KEY_WEB_URL) ?: ""

        fun isNewUserDirect(intent: Intent) = intent.newUserDirect

        fun getTabExtra(intent: Intent) = intent.tab
    }

    /**
     * Koin's inject is lazy, so each of these dependencies is looked up on first use, not at
     * construction.
     */
    private val mainViewModel: ApiService by inject()
    private val configRepository: ConfigRepository by inject()
    /**
     * Koin builds this view model with a MainArgument from the tab extra of the intent present at
     * first access, not from intents later passed to onNewIntent.
     */
    private val liveStateHolder: LiveDataHolder by viewModel { parametersOf(MainArgument(intent.tab)) }
    private val playsRepository: PlaysRepository by inject()
    /**
     * A separate FirebaseEventLogger used only for the follower and following milestones; other
     * events go through the injected analyticsHolder.
     */
    private val tabEventLogger = FirebaseEventLogger()
    private val messageRepository: MessageApiClient by inject()
    private val gameRepository: GameRepository by inject()
    private val dailyCheckInRepository: DailyMissionRepository by inject()
    private val startupWorker: StartupWorker by inject()

    /**
     * Changed by selectTab2 and by the GoTab deep link; onResume reads it to decide whether to set
     * the chat notification flag back on.
     */
    private var currentTab: MainTab = MainTab.HOME

    internal val preferenceStorage: PreferenceStorage by inject()
    /**
     * Taken from the application's own scope on first use rather than through Koin's default
     * injection.
     */
    private val userRepository: UserRepository by lazy {
        (application as WaveApplication).scope.get<UserRepository>()
    }
    private val analyticsHolder: FirebaseEventLogger by inject()
    private val pushStreamerEventManager: PushStreamerEventManager by inject()
    private val liveRepository: LiveRepository by inject()
    private val domainExceptionParser: DomainExceptionParser by inject()

    override fun getCurrentTab(): MainTab = currentTab

    /**
     * Java callers see this accessor as getLiveRepositoryOf; the one below likewise becomes
     * getDomainExceptionParserOf.
     */
    @JvmName("getLiveRepositoryOf")
    fun getLiveRepository() = liveRepository

    @JvmName("getDomainExceptionParserOf")
    fun getDomainExceptionParser() = domainExceptionParser

    /**
     * Both this and selectTabFragment forward to selectTab2, so outside callers get the same login
     * check, logging and chat bookkeeping as a tap on the bar.
     */
    fun selectTabFromOutside(tab: MainTab) {
        selectTab2(tab)
    }

    private fun refreshNotifications() {
        // Only calls triggerPurchase on the injected ApiService, the same call onCreate makes once
        // the first user arrives.
        mainViewModel.triggerPurchase()
    }

    fun selectTabFragment(tab: MainTab) = selectTab2(tab)

    private fun selectTab2(selectedTab: MainTab) {
        // The tap is logged before any check, so it is recorded even when sign-in opens instead or
        // the tab has no fragment.
        notifyTabSelected(selectedTab)

        // Only an explicit false redirects: with no current user the comparison is false and the
        // tab opens normally. On redirect, currentTab, the stored tab and the bar stay on the
        // previous tab.
        if (selectedTab.isRequireLogin
            && userRepository.currentUser?.isQualifiedLogin == false
        ) {
            startActivity(SignInActivity.newIntent(this, 0))
            return
        }

        // A tab without a fragment instance leaves every piece of state unchanged.
        val tabFragment = getTabFragment(selectedTab) ?: return

        // The field, the stored tab and the bar are all updated before the fragment is swapped in,
        // so they agree whenever the new fragment starts.
        currentTab = selectedTab
        preferenceStorage.setTab(selectedTab)
        (binding as MainTabBinding).tabBar.setCurrentTab(selectedTab)

        replaceFragment(tabFragment)

        // Opening chat clears the stored chat badge flag and asks the view model for a fresh
        // unread count.
        if (selectedTab == MainTab.CHAT) {
            preferenceStorage.setChatBadgeVisible(false)
            liveStateHolder.refreshUnreadCount()
        }

        // Sets the message client's notification flag true for the chat tab and false for any
        // other selected tab.
        messageRepository.setChatVisible(selectedTab == MainTab.CHAT)
    }

    private fun bindTabListener(binding: MainTabBinding) {
        binding.tabBar.setOnTabSelectListener {
            selectTab2(it)
        }
    }

    /**
     * Relies on onCreate having set the binding.
     */
    override fun setCircleButtonVisible(visible: Boolean) = (binding as MainTabBinding).tabBar.setCircleBtnVisible(visible)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setBinding must run before anything casts binding to MainTabBinding, including
        // selectTab2 and onNewIntent.
        val binding = MainTabBinding.inflate(layoutInflater)
        setBinding(binding)

        setContentView(binding.root)

        setupWithBinding { binding }

        pushStreamerEventManager.connect()

        // Only launches flagged new-user-direct rewrite the stored live sort order from the gender
        // filter.
        if (intent.newUserDirect) {
            applyStartupLiveFilter()
        }

        bindTabListener(binding)
        // Bar clicks are relayed into onClickSubject2, whose subscriber, disposed with the
        // activity, passes them to onPlayerBarClick.
        binding.tabBar.onClickSubject.subscribe(onClickSubject2)
        onClickSubject2.subscribe(::onPlayerBarClick).addTo(disposables)

        // Uses only the first user emitted. Following 5 to 9 logs following5, 10 or more logs
        // following10, fewer logs nothing; followers 7–19, 20–39 and 40 or more each log one
        // event, so 25 followers logs only logFollower20. Then the user is attached to the
        // ApiService and triggerPurchase runs.
        userRepository.observeUser()
            .firstElement()
            .subscribeBy(onSuccess = {
                AppsFlyerLib.getInstance().setCustomerUserId(it.id)
                when (it.followingCount) {
                    in 5 until 10 -> tabEventLogger.logFollowing5()
                    in 10..Int.MAX_VALUE -> tabEventLogger.logFollowing10()
                }
                when (it.followerCount) {
                    in 7 until 20 -> tabEventLogger.logFollower7()
                    in 20 until 40 -> tabEventLogger.logFollower20()
                    in 40..Int.MAX_VALUE -> tabEventLogger.logFollower40()
                }
                mainViewModel.attachActivity(this, it)
                mainViewModel.triggerPurchase()
            })
            .addTo(disposables)

        // Only the first config is applied to the bar and handed to ConfigLoadedHandler; later
        // config emissions are ignored here.
        configRepository.observeConfig()
            .take(1)
            .subscribeBy(onNext = { config ->
                binding.tabBar.setConfig(config)
                ConfigLoadedHandler(binding, this)(config)
            })
            .addTo(disposables)

        // Present only when the activity was started through the pay-room launch intent.
        intent.checkPayRoom?.let {
            showPayRoomCheck(it)
        }

        //웹 링크로 연결
        val uriString = getIntentGetWebUrl(intent)
        if (uriString.isNotEmpty()) {
            Uri.parse(uriString).openUri(this)
        }

        // 저장된 마지막 게임 결과가 있으면 먼저 처리
        val pendingResults = preferenceStorage.getLastGameResults()
        // When at least one stored entry is non-empty, the stored results are checked; a non-empty
        // message is toasted and an empty one clears the stored list. Otherwise results are
        // fetched through gameRepository, only non-empty messages are toasted, and nothing is
        // stored or cleared.
        if (pendingResults.isNotEmpty() && pendingResults.any { it.isNotEmpty() }) {
            Logger.debug("main) checkLastGameResult: ${preferenceStorage.getLastGameResults()}")
            preferenceStorage.getLastGameResults().checkLastGameResult(disposables) { text ->
                if (text.isNotEmpty()) {
                    showToast(ToastEvent.ActionType.ToastMessage(text))
                } else {
                    preferenceStorage.setLastGameResults(emptyList())
                }
            }
        } else {
            gameRepository.fetchLastResults(application)
                .subscribeBy(onSuccess = { results ->
                    results.checkLastGameResult(disposables) { text ->
                        if (text.isNotEmpty()) {
                            showToast(ToastEvent.ActionType.ToastMessage(text))
                        }
                    }
                })
                .addTo(disposables)
        }

        // One-time toast: the flag is reset right away so the next launch does not repeat it.
        if (preferenceStorage.isAccountDeleted()) {
            showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("delete_account_toast")))
            preferenceStorage.setAccountDeleted(false)
        }

        // The whole startup dialog chain is skipped when the launch tab is SOUND_MARK;
        // combineLatest with take(1) runs it once, for the first config and user available
        // together.
        if (intent.tab != MainTab.SOUND_MARK) {
            Observables.combineLatest(
                configRepository.observeConfig(),
                userRepository.observeUser()
            ).take(1)
                .map { (config, user) ->
                    config.eventLog?.let {
                        // Game toggles are stored before any dialog, and only when the config has
                        // an eventLog.
                        preferenceStorage.setGameRedBlueEnabled(it.gameRedBlue)
                        preferenceStorage.setGameRacingEnabled(it.gameRacing)
                    }

                    // A hide day of 0 or less means popups are not hidden. A later day resets it
                    // to 0 so checkPopUps can show again: stored 19000 with today 19001 resets,
                    // while today 19000 keeps popups hidden.
                    val preEpochDay = preferenceStorage.getPopUpHiddenEpochDay().takeIf { it > 0 }
                    if (preEpochDay != null) {
                        val epochDay = LocalDate.now().toEpochDay()
                        if (epochDay > preEpochDay) {
                            preferenceStorage.setPopUpHiddenEpochDay(0L)
                        }
                    }
                    // This pair enters the chain below; each flatMap waits for the previous step
                    // to emit, so dialogs appear one at a time: reconnect, force update, terms,
                    // new-user gift, popups, daily check-in, time bonus. A step that never emits
                    // stops all later steps.
                    config to user
                }
                .flatMap { (config, user) ->
                    return@flatMap checkPushStreamThenLoad(binding, config, user)
                }
                .flatMap { (config, user) ->
                    return@flatMap checkForceUpdate(config, user)
                }
                .flatMap { (config, user) ->
                    return@flatMap checkTermsOfUse(config, user)
                }
                .flatMap { (config, user) ->
                    return@flatMap checkNewUserLive(config, user)
                }
                .flatMap { (config, user) ->
                    return@flatMap checkPopUps(config, user)
                }
                .flatMap { (config, user) ->
                    return@flatMap checkDailyCheckIn(config, user)
                }
                .flatMap { (config, user) ->
                    return@flatMap checkPurchaseTimeBonus(config, user)
                }
                .subscribe()
                .addTo(disposables)
        }

        // Logs the two swipe settings read from preferences once per onCreate.
        analyticsHolder
            .logAnalyticEvent(ToggleableEvent.LiveSwipeStatusEvent("1", preferenceStorage.isLiveRoomPagerScrollable()))
        analyticsHolder
            .logAnalyticEvent(ToggleableEvent.CollectionSwipeStatusEvent("1", preferenceStorage.isLiveRoomSwipeUpEnable()))

        // initialize runs before the event logger is set and before deep-link actions are
        // subscribed.
        liveStateHolder.initialize()
        liveStateHolder.setEventLogger(FirebaseEventLogger())

        liveStateHolder
            .deeplinkActions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action: DeeplinkAction ->
                Logger.debug("deeplinkActionSubject $action")
                // GoTab reopens the stored tab directly instead of going through selectTab2, so no
                // login check, tap logging or chat flag update happens; every other action goes to
                // DeeplinkActivity.handle.
                if (action is DeeplinkAction.GoTab) {
                    currentTab = preferenceStorage.getTab()
                    Logger.debug("initFirstFragment 2 $currentTab")
                    replaceFragment(currentTab.fragmentInstance)
                    binding.tabBar.setCurrentTab(currentTab)
                } else {
                    DeeplinkActivity.handle(this, action)
                }
            }
            .addTo(disposables)

        // Observed with this activity as owner, so badge updates reach the bar only while it is
        // started and stop at destroy.
        liveStateHolder
            .getChatBadge()
            .observe(this) { binding.tabBar.setChatBadge(it) }

        liveStateHolder
            .getNoticeBadge()
            .observe(this) { binding.tabBar.setNoticeBadge(it) }

        liveStateHolder.loadUnreadState()

        // The worker runs on the IO dispatcher inside lifecycleScope, so its coroutine is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            startupWorker.execute()
        }
    }

    private fun checkPushStreamThenLoad(
        bind: MainTabBinding,
        config: Config,
        user: UserDto
    ): Observable<Pair<Config, UserDto>> {
        // A last push stream with a live id shows the reconnect dialog and hands its result to
        // CheckPushStreamFlow; an empty id passes the pair straight on. Errors from the check or
        // the flow become the pair, so the chain continues.
        return liveRepository.checkLastPushStream()
          .flatMapObservable { checkPushStreamDto ->
                if (checkPushStreamDto.liveId.isNotEmpty()) {
                    GeneralAnnouncementDialogFragment.newInstance(
                        GeneralAnnouncementDialogFragment.Companion.Config(
                            R.drawable.ic_reconnect_popup,
                            getLocalizedString("reconnect_popup_text_title"),
                            getLocalizedString("reconnect_popup_text_content"),
                            getLocalizedString("reconnect_popup_btn_return"),
                            true,
                            getLocalizedString("reconnect_popup_btn_colse")
                        )
                    )
                        .showForResult(supportFragmentManager).toV2()
                        .flatMap(CheckPushStreamFlow(this, checkPushStreamDto, bind))
                } else {
                    passThrough(config, user)
                }
            }
          .onErrorReturn { config to user }
    }

    private fun checkNewUserLive(
        config: Config,
        user: UserDto
    ): Observable<Pair<Config, UserDto>> {
        // A successful recommendation is stored in the view model and the new-user gift dialog is
        // shown, continuing once the dialog emits; a failed request skips the dialog and passes
        // the pair on.
        return playsRepository.getRecommendNewUserLive()
          .flatMapObservable { recommendLiveDto ->
            liveStateHolder.setNewUserLive(recommendLiveDto)
            NewUserGiftDialogFragment.show(supportFragmentManager)
              .doOnNext { }
              .flatMap { passThrough(config, user) }
          }
          .onErrorReturn { config to user }
    }

    private fun checkDailyCheckIn(config: Config, user: UserDto): Observable<Pair<Config, UserDto>> {
        // Only the first check-in state is used; the mission fetch fires alongside, with its
        // result ignored and errors completed silently.
        return userRepository.observeDailyCheckIn()
          .take(1)
          .doOnNext { dailyCheckInRepository.getMission().ignoreElement().onErrorComplete().subscribe() }
          .flatMap { dailyCheckInDto ->
            if (dailyCheckInDto.isCheckInToday) {
                // Already checked in today, so no dialog is shown.
                return@flatMap passThrough(config, user)
            } else {
                // Otherwise the check-in dialog is shown and the chain resumes once it emits.
                return@flatMap DailyCheckInFragment.show(
                  supportFragmentManager,
                  dailyCheckInDto,
                  false
                )
                  .doOnNext {}
                  .flatMap {
                      passThrough(config, user)
                  }
            }
        }
    }

    private fun checkPopUps(config: Config, user: UserDto): Observable<Pair<Config, UserDto>> {
        // All three must hold: current popups exist, userCreateMoreThan(5) is true, and the hide
        // day is exactly 0, which the reset in onCreate restores on a later day. Shuffling and
        // taking the first item picks one popup at random.
        val popUps = config.popUpCurrent()
        return if (
          popUps.isNotEmpty()
          && user.userCreateMoreThan(5)
          && preferenceStorage.getPopUpHiddenEpochDay() == 0L
        ) {
          EventsDialogFragment
            .show(
              popUps
                .shuffled()
                .first(),
              supportFragmentManager
            )
            .doOnNext { }
            .flatMap { passThrough(config, user) }
        } else {
          passThrough(config, user)
        }
    }

    private fun checkForceUpdate(config: Config, user: UserDto): Observable<Pair<Config, UserDto>> {
        // With force update enabled the chain continues only after the dialog emits; otherwise it
        // passes straight through.
        return if (config.forceUpdateConfig.forceUpdateEnable) {
            ForceUpdateDialogFragment.show(supportFragmentManager, config.forceUpdateConfig)
                .doOnNext { }
                .flatMap { passThrough(config, user) }
        } else {
            passThrough(config, user)
        }
    }

    private fun checkPurchaseTimeBonus(config: Config, user: UserDto): Observable<Pair<Config, UserDto>> {
        // Purchase errors are turned into a PurchaseResult2 carrying the error, so the chain goes
        // on either way; the success toast shows only when error is null.
        return if (config.isPurchaseTimeBonus()) {
            Logger.info("show bonus PurchaseWaveBeeDialog")
            PurchaseWaveBeeDialog.purchase(this, supportFragmentManager)
              .onErrorReturn {
                PurchaseResult2(it)
              }
              .flatMap {
                  if (it.error == null) {
                      ToastEvent.showUserActionToast(
                        this,
                        ToastEvent.ActionType.DialogParams(
                          R.drawable.ic_toast_success,
                          getLocalizedString("points_toast_purchase_done")
                        )
                      ).show()
                  }
                  passThrough(config, user)
              }
        } else {
            passThrough(config, user)
        }
    }

    private fun checkTermsOfUse(config: Config, user: UserDto): Observable<Pair<Config, UserDto>> {
        // Needs both the eventLog termsOfUse flag and a URL on the first policy; otherwise no
        // dialog is shown.
        val url = config.policies.firstOrNull()?.url
        return if (config.eventLog?.termsOfUse == true && url != null) {
            val dialog = TermsOfUseDialogFragment.newInstance(url.toString())
            dialog
              .showForResult(supportFragmentManager)
              .flatMap {
                  // On Confirm the acceptance event is sent; a send error is logged and replaced
                  // by Unit, so the dialog is still dismissed and the chain continues. Any other
                  // result continues without calling dismiss.
                  if (it == DialogResult.Confirm) {
                      liveStateHolder
                        .sendEventLog(EventLogRequestBody.EventType.ALL_TERMS_OF_USE)
                        .toObservable()
                        .doOnError { Logger.error(it) }
                        .map { Unit }
                        .onErrorReturnItem(Unit)
                        .flatMap {
                            dialog.dismiss()
                            passThrough(config, user)
                        }
                  } else {
                      passThrough(config, user)
                  }
              }
        } else {
            passThrough(config, user)
        }
    }

    private fun applyStartupLiveFilter() {
        // Filter 1 gives FemaleFirst, 2 gives MaleFirst and any other value Default; a stored 2
        // therefore saves MaleFirst.
        preferenceStorage.setLiveSortOrder(
            when (preferenceStorage.getLiveGenderFilter()) {
                1 -> LiveRepository.LiveSortOrder.FemaleFirst
                2 -> LiveRepository.LiveSortOrder.MaleFirst
                else -> LiveRepository.LiveSortOrder.Default
            }
        )
    }

    /** The tab bar's floating player (the tabs take the bar's other buttons): back to the pulled room, or to the
     *  player of what plays when it is no live; closing it hides it. */
    private fun onPlayerBarClick(event: Any) {
        // A PullStream click opens the pull-stream room when its metadata has a live, otherwise
        // the full player for that metadata; other event types fall through untouched.
        when (event) {
            is TabBarView.TabClickEvent.PullStream -> event.meta.liveDto?.let { PullStreamActivity.start(this, it.id) }
                ?: startActivity(FullPlayerActivity.createMetadataIntent(this, event.meta, false))
            is TabBarView.TabClickEvent.ClosePullStream -> (binding as MainTabBinding).tabBar.bar.setPullStreamViewVisible(false)
        }
    }

    /** Logs the tap on a tab of the tab bar. */
    private fun notifyTabSelected(tab: MainTab) = analyticsHolder.logAnalyticEvent(HomeEvents("2", tab.configApiName))

    private fun passThrough(config: Config, user: UserDto): Observable<Pair<Config, UserDto>> {
        // Emits the pair once and completes, which is what lets the next step of the startup chain
        // run.
        return Observable.just(config to user)
    }

    private fun getTabFragment(selectedTab: MainTab): Fragment? = selectedTab.fragmentInstance

    override fun onStart() {
        super.onStart()
        // Binds to Chrome's custom tabs service and warms it up on every start; without Chrome the
        // call just returns false.
        CustomTabsClient.connectAndInitialize(this, "com.android.chrome")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.debug("onNewIntent")
        try {
            // Only the tab extra of a new intent is read; web URL, pay-room and new-user extras
            // are not handled here. The tab is selected only if the bar has it, and any exception
            // is logged instead of thrown.
            val tab = intent.getSerializableExtraCompat(KEY_TAB, MainTab::class.java)
            if (tab != null && (binding as MainTabBinding).tabBar.hasTab(tab)) {
                selectTabFromOutside(tab)
            }
        } catch (e: Exception) {
            Logger.error("MainActivity onNewIntent fail $e")
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing always sets the chat notification flag false, whatever tab is showing.
        liveStateHolder.onPaused()
        messageRepository
          .setChatVisible(false)
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("onResume")
        // The unread count is refreshed on resume unless syncing is paused in preferences.
        if (!preferenceStorage.isUnreadSyncPaused()) {
            liveStateHolder.refreshUnreadCount()
        }
        liveStateHolder.onResumed()

        // Restores the flag that onPause cleared, but only when chat is the current tab.
        if (currentTab == MainTab.CHAT) {
            messageRepository
              .setChatVisible(true)
        }
        refreshNotifications()
    }

}

/** Offers the time-limited coin bonus: opens the bee purchase dialog over this screen. */
fun BaseRadioActivity.observeTimeBonus() {
    // The subscription joins the activity's disposables, and errors are only logged.
    PurchaseWaveBeeDialog.purchase(this, supportFragmentManager)
        .subscribe({}, { Logger.error(it) })
        .addTo(disposables)
}

/** While the chat tab shows, chat notifications stay hidden (see OneSignalNotificationReceiveHandler). */
private fun MessageApiClient.setChatVisible(visible: Boolean) {
    // The flag takes the passed value directly, so it is true only while chat is the selected,
    // resumed tab.
    isNotificationEnabled = visible
}
