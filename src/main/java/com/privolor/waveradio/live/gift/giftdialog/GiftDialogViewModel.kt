/*
 * Backs a gift-sending dialog by exposing gift, balance, tab and send state to the view as
 * LiveData getters and Rx subjects. The init block subscribes to the gift stream, the app config
 * and the balance, and keeps the results in those fields. sendGift posts a gift through the data
 * source, then refreshes the balance and calls loadGiftTabs whether the send succeeds or fails.
 * loadGiftTabs joins the tab response with the coin balance and pushes either the whole tab list
 * or one chosen tab. Two pieces of state are shared across calls: lastUpdateTime is written by the
 * gift stream and read by loadGiftTabs, and persistSelection picks the preference keys that
 * selectInitialTab, saveSelectedTabId and sendGift use for the remembered tab.
 */
package com.privolor.waveradio.live.gift.giftdialog

import io.reactivex.Observable
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.analytics2.AppsFlyerEventLogger
import app.bindingadapters.Event
import app.display.model.GiftRepository
import app.login.UserRepository
import app.util.formatInt
import app.util.getLocalizedString
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.VipConfig
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftTabDto
import com.privolor.waveradio.dto.gift.GiftTabResponse
import com.privolor.waveradio.dto.gift.GiftTabStatus
import com.privolor.waveradio.dto.gift.RoyalLevel
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import logging.Logger
import toast.ToastEvent
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * comboSettingCountRepository is set back to 1 after each successful send, so its count only
 * builds up between successes.
 */
class GiftDialogViewModel(private val application: Application,
                          private val dataSource: GiftDialogDataSource,
                          private val domainExceptionParser: DomainExceptionParser,
                          private val configRepository: ConfigRepository,
                          private val preferenceStorage: PreferenceStorage,
                          private val comboSettingCountRepository: GiftCountState) : DisposableViewModel() {
    /**
     * Both repositories come from the application's scope, so the Application passed in must be a
     * WaveApplication or this cast throws when the view model is built.
     */
    private val giftRepository = (application as WaveApplication).scope.get<GiftRepository>()
    private val accountRepository = (application as WaveApplication).scope.get<UserRepository>()
    /**
     * When true, the remembered tab is read from the group-call preference key, saveSelectedTabId
     * writes nothing, and a successful send stores the tab, live id and receiver instead.
     */
    private var persistSelection = false
    private val _giftMap = MutableLiveData<Map<String, Gift>>()
    private val giftMap: LiveData<Map<String, Gift>> = _giftMap
    private val _balanceText = MutableLiveData<String>()
    private val balanceText: LiveData<String> = _balanceText
    private val _rewardCoin = MutableLiveData<Int>()
    private val rewardCoin: LiveData<Int> = _rewardCoin
    private val _toast = MutableLiveData<Event<ToastEvent.ActionType>>()
    private val toast: LiveData<Event<ToastEvent.ActionType>> = _toast
    private val _closeEvent = MutableLiveData<Event<Unit>>()
    private val closeEvent: LiveData<Event<Unit>> = _closeEvent
    private val _showRecharge = MutableLiveData<Boolean>()
    private val showRecharge: LiveData<Boolean> = _showRecharge
    private val _selectedTabIndex = MutableLiveData<Int>()
    private val selectedTabIndex: LiveData<Int> = _selectedTabIndex
    /**
     * Update time of the last gift list received. It starts at 0, so a tab response with any
     * positive time clears the gift repository if no gift list has arrived yet.
     */
    private var lastUpdateTime: Long = 0
    /**
     * These PublishSubjects do not replay, so a subscriber that attaches after loadGiftTabs emits
     * misses that tab list or tab.
     */
    private val tabList = PublishSubject.create<List<GiftTabDto>>()
    private val selectedTab = PublishSubject.create<GiftTabDto>()
    /**
     * BehaviorSubject hands the latest VIP config to late subscribers. It is only fed while the
     * config's showVipGroup feature is on.
     */
    private val vipConfig = BehaviorSubject.create<VipConfig>()
    private val appsFlyerEventLogger = AppsFlyerEventLogger()
    /**
     * Starts false. It is true while a send or a tab load is running, and each success or error
     * handler sets it back to false.
     */
    private val _sending = MutableLiveData<Boolean>(false)
    private val sending: LiveData<Boolean> = _sending
    private val _giftSentEvent = MutableLiveData<Event<Unit>>()
    private val giftSentEvent: LiveData<Event<Unit>> = _giftSentEvent
    private val _petLevel = MutableLiveData<Int>()
    private val petLevel: LiveData<Int> = _petLevel
    private val _userRoyalLevel = MutableLiveData<RoyalLevel>()
    private val userRoyalLevel: LiveData<RoyalLevel> = _userRoyalLevel

    private val comboTracker = GiftComboSender()

    init {
        addDisposable(giftRepository.getGiftsStream()
        .subscribe {
            // Keys each gift by its id. If two gifts share an id, toMap keeps the later one.
            _giftMap.value = it.data.map { it.id to it }.toMap()
            lastUpdateTime = it.updateTime
            Logger.debug(">>> Gift time $lastUpdateTime")
        })
        addDisposable(
                configRepository.observeConfig()
                        .subscribeBy(
                                onNext = {
                                    if (it.features?.showVipGroup == true) {
                                        // A config without vipConfig emits nothing, so subscribers
                                        // keep the last config they received.
                                        it.vipConfig?.let { config -> vipConfig.onNext(config) }
                                    }
                                },
                                onError = IgnoreErrorAction
                        )
        )
        // Each balance value is shown as the user's points run through formatInt.
        addDisposable(accountRepository.refreshBalance()
                .subscribeBy (onNext = {
                    _balanceText.value = it.point.formatInt()
                }))
    }

    /**
     * Zip function for loadGiftTabs that pairs the tab response with the coin value.
     */
    private object PairZipper : (GiftTabResponse, Int) -> Pair<GiftTabResponse, Int> {
        override fun invoke(giftTabs: GiftTabResponse, rewardCoin: Int): Pair<GiftTabResponse, Int> {
            return giftTabs to rewardCoin
        }
    }

    // Errors of the config stream are ignored.
    private object IgnoreErrorAction : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
        }
    }

    fun getBalanceText(): LiveData<String> {
        return balanceText
    }

    /**
     * Chooses the tab in this order: the first Discount tab when the preference asks for the
     * discount tab, then the tab whose id matches the remembered page id, then index 0. For
     * example, with tabs [a, b, c], no discount flag and remembered id "c", it posts 2.
     */
    fun selectInitialTab(tabs: List<GiftTabDto>) {
        if (tabs.isNullOrEmpty()) {
            return
        }
        var tabToSelect = tabs.firstOrNull { it.status.type == GiftTabStatus.Type.Discount && preferenceStorage.isToDiscountTab() }
        if (tabToSelect == null) {
            // The persistSelection flag decides which preference key supplies the remembered page
            // id.
            val pageId = if (persistSelection) {
                preferenceStorage.getGroupCallLastGiftDialogPageId()
            } else {
                preferenceStorage.getLastGiftDialogPageId()
            }
            tabToSelect = tabs.firstOrNull { it.id == pageId }
        }

        if (tabToSelect != null) {
            // postValue is used, so the index reaches observers later on the main thread rather
            // than at once.
            _selectedTabIndex.postValue(tabs.indexOf(tabToSelect))
        } else {
            _selectedTabIndex.postValue(0)
        }
    }

    fun getEventLogger(): AppsFlyerEventLogger {
        return appsFlyerEventLogger
    }

    fun getSending(): LiveData<Boolean> {
        return sending
    }

    fun getGiftSentEvent(): LiveData<Event<Unit>> {
        return giftSentEvent
    }

    fun getVipConfigSubject(): BehaviorSubject<VipConfig> {
        return vipConfig
    }

    fun getPetLevel(): LiveData<Int> {
        return petLevel
    }

    fun getToast(): LiveData<Event<ToastEvent.ActionType>> {
        return toast
    }

    fun getShowRecharge(): LiveData<Boolean> {
        return showRecharge
    }

    fun getSelectedTabIndex(): LiveData<Int> {
        return selectedTabIndex
    }

    fun getRewardCoin(): LiveData<Int> {
        return rewardCoin
    }

    fun getGiftMap(): LiveData<Map<String, Gift>> {
        return giftMap
    }

    fun getCloseEvent(): LiveData<Event<Unit>> {
        return closeEvent
    }

    fun getTabList(): PublishSubject<List<GiftTabDto>> {
        return tabList
    }

    fun getSelectedTab(): PublishSubject<GiftTabDto> {
        return selectedTab
    }

    fun getUserRoyalLevel(): LiveData<RoyalLevel> {
        return userRoyalLevel
    }

    fun isPersistSelection(): Boolean {
        return persistSelection
    }

    /**
     * setValue must be called on the main thread.
     */
    fun emitGiftSentEvent() {
        _giftSentEvent.value = Event(Unit)
    }

    /**
     * Only saved in non-persist mode. Persist mode saves the tab in sendGift after a successful
     * send instead.
     */
    fun saveSelectedTabId(categoryId: String) {
        if (!persistSelection) {
            preferenceStorage.setLastGiftDialogPageId(categoryId)
        }
    }

    fun sendGift(selectedGift: Gift, comboId: String?, receiver: UserDto, tabId: String, discount: Boolean) {
        // Sending to oneself only shows a toast. If there is no current user, the ids differ and
        // the send goes ahead.
        if (accountRepository.getCurrentUser()?.id == receiver.id) {
            _toast.postValue(Event(ToastEvent.ActionType.ToastMessage(application.getLocalizedString("forum_toast_cantdonateurself"))))
            return
        }

        // Stays empty unless a comboId is given and the gift is a combo gift.
        var comboKey = ""
        if (comboId != null && selectedGift.isCombo) {
            // The tracker key joins the receiver id and the gift id, e.g. receiver "7" with gift
            // "12" gives "712". The combo key is created only once per such key, so repeated sends
            // reuse it.
            val receiverIdInLive = "${receiver.id}${selectedGift.id}"
            comboTracker.createComboKeyIfAbsent(receiverIdInLive)
            comboKey = comboTracker.getComboKey(receiverIdInLive)
            comboTracker.sendGiftCombo(comboId, receiver.id, selectedGift, receiverIdInLive, comboKey)
        }
        // The send completes without a value, so it is turned into a Single of Unit, which lets
        // doAfterSuccess and onSuccess run.
        val disposable = dataSource.sendGift(selectedGift, receiver, discount, comboKey).toSingleDefault(Unit)
                .doAfterSuccess{
                    // doAfterSuccess runs after the onSuccess handler below, so these preference
                    // writes and the count reset happen after the UI updates.
                    if (isPersistSelection()) {
                        preferenceStorage.setGroupCallLastGiftDialogPageId(tabId)
                        preferenceStorage.setLatestGiftReceiverLiveId(comboId)
                        preferenceStorage.setLatestGiftReceiverId(receiver.id)
                    }
                    comboSettingCountRepository.count = 1
                }
                .subscribeBy(
                        onSuccess = {
                            _sending.value = false
                            when (selectedGift.point) {
                                in 1500..4999 -> appsFlyerEventLogger.trackMidValueGiftSent()
                                in 5000..Int.MAX_VALUE -> appsFlyerEventLogger.trackHighValueGiftSent()
                            }
                            accountRepository.requestBalanceRefresh()
                            val discountApplied = (dataSource as? GiftSendUseCase)?.isDiscountApplied() == true
                            if (discountApplied) {
                                // When a discount was used, the dialog is closed, a dialog toast
                                // is shown, and the tabs are reloaded with no tabId, so the full
                                // tab list is pushed again.
                                _closeEvent.value = Event(Unit)
                                _toast.value = Event(ToastEvent.ActionType.DialogParams(0, message = application.getLocalizedString("gift_panel_countdown_toast_end_2")))
                            }
                            loadGiftTabs(receiver, if (discountApplied) null else tabId)
                            Logger.debug("send gift $selectedGift")
                            if (dataSource.getToastEventName().isNotEmpty()) {
                                // A second toast goes out only when the data source names a toast
                                // string key, and it replaces any toast set above.
                                _toast.value = Event(ToastEvent.ActionType.ToastMessage(
                                    application.getLocalizedString(dataSource.getToastEventName())
                                ))
                            }
                        },
                        onError = {
                            _sending.value = false
                            Logger.error(it)
                            val type = domainExceptionParser.parse(it)?.code
                            val messageId = when (type) {
                                // Each domain error code maps to a localized string key. Unknown
                                // or unparsable errors fall back to the retry message.
                                WaveDomainErrorCode.GiftStreamerNotSupport -> "toast_djcantrecivedonut"
                                // Not enough points opens the recharge prompt instead of showing a
                                // toast.
                                WaveDomainErrorCode.GiftNotEnoughPoint, WaveDomainErrorCode.BalanceNotEnough -> {
                                    _showRecharge.value = true
                                    null
                                }
                                WaveDomainErrorCode.GiftOffline -> "toast_eventends"
                                WaveDomainErrorCode.PetGiftIsNotAllowedInGroupCall -> "live_room_sofa_toast"
                                WaveDomainErrorCode.UserIsBlocked -> "group_function_block_toast"
                                WaveDomainErrorCode.GiftDiscountExpired -> "gift_panel_countdown_error_1"
                                WaveDomainErrorCode.StreamerHasNotAcceptedTermsOfUse -> "toast_errorcannotsend"
                                WaveDomainErrorCode.RoyalLevelRelegate -> "gift_panel_royal_error"
                                else -> "toast_errortryagain"
                            }
                            if (messageId != null) {
                                // Only sent when a message key was chosen, so the recharge case
                                // shows no dialog.
                                _toast.value = Event(ToastEvent.ActionType.DialogParams(2131232534, message = application.getLocalizedString(messageId)))
                            }
                            accountRepository.requestBalanceRefresh()
                            loadGiftTabs(receiver, if (type == WaveDomainErrorCode.GiftDiscountExpired) null else tabId)
                        })
        // Registering the disposable lets the request be disposed together with the view model.
        addDisposable(disposable)
        // The sending flag is set to true after the request has been subscribed.
        _sending.value = true
    }

    fun setPersistSelection(value: Boolean) {
        persistSelection = value
    }

    /**
     * Marks the dialog as sending until both the tab fetch and the coin balance return. zip emits
     * only once both sources have produced a value.
     */
    fun loadGiftTabs(receiver: UserDto?, tabId: String? = null) {
        _sending.value = true
        val disposable = Observable.zip(
                        dataSource.fetchGiftTabs(receiver).toObservable(),
                        dataSource.getCoinBalance(receiver?.id).toObservable(),
                        PairZipper
        )
                .subscribeBy (onNext = {
                    _sending.value = false
                    it.first.pet?.run {
                        // The pet level is only updated when the response has a pet, otherwise the
                        // previous level stays.
                        _petLevel.value = level
                    }
                    _userRoyalLevel.value = it.first.userRoyalLevel
                    if (it.first.tabs.isNotEmpty()) {
                        // With a tabId, only that tab is pushed to selectedTab, and nothing is
                        // emitted if it is no longer present. Without one, the whole list goes to
                        // tabList. An empty tab list emits nothing at all.
                        if (tabId != null) {
                            val selectedTab = it.first.tabs.find { it.id == tabId }
                            if (selectedTab != null) {
                                getSelectedTab().onNext(selectedTab)
                            }
                        } else {
                            getTabList().onNext(it.first.tabs)
                        }
                    }
                    if (it.first.lastUpdateTime > lastUpdateTime) {
                        Logger.debug(">>> Gift tab time ${it.first.lastUpdateTime}, reload")
                        giftRepository.clear()
                    }
                    _rewardCoin.value = it.second
                },
                onError = {
                    _sending.value = false
                    it.printStackTrace()
                })
        // Each call adds a new subscription, so several reloads can run at the same time.
        addDisposable(disposable)
    }
}
