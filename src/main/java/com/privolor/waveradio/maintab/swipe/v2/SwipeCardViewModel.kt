/*
 * Backs the swipe card screen. On creation it follows the config for style labels and a tab flag,
 * and fetches the list of voice bottle users. Results are written into SavedStateHandle, which
 * feeds displayItems, styleLabels and currentUser, so these values survive process recreation. A
 * failed or empty fetch raises emptyFlag; a non-empty list is stored with the end marker appended.
 * loadCurrentUser loads one user's details at a time, refreshUser follows a user and raises
 * refreshFlag, and the next loadCurrentUser call lowers it again.
 */
package com.privolor.waveradio.maintab.swipe.v2

import app.accountlogin.DisposableViewModel
import app.accountlogin.MainTab
import app.accountlogin.isTabEnabled
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import app.api.ApiAction
import bindingadapters.SwipeStatus
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.swipecard.VoiceBottleRepository
import logging.Logger

class SwipeCardViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val voiceBottleApiClient: VoiceBottleRepository,
    configRepository: ConfigRepository,
    private val reportApiClient: ReportRepository,
    private val userApiClient: UserRepository,
    private val preferenceStorage: PreferenceStorage
) : DisposableViewModel() {

    /**
     * Holds only the latest detail request, apart from the shared disposables, so a new request
     * can cancel the previous one; it is disposed in onCleared.
     */
    private var subscription: Disposable? = null

    /**
     * Starts true and drops to false once the user list fetch finishes, whether it succeeds or
     * fails.
     */
    val loadingFlag = MutableStateFlow(true)
    val isLoading = loadingFlag.asLiveData()
    val playingFlag = MutableStateFlow(false)
    /**
     * Reads the stored list, so it updates whenever saveDisplayItems writes under the same key.
     */
    val displayItems: StateFlow<List<SwipeCardDisplayItem>> = savedStateHandle.getStateFlow(DISPLAY_USERS_KEY, emptyList())
    val currentUser: MutableLiveData<SwipeCardDisplayItem.User> = savedStateHandle.getLiveData(CURRENT_USER_KEY)
    val styleLabels: StateFlow<List<StreamerStyleLabelConfig>> = savedStateHandle.getStateFlow(STYLE_LABELS_CONFIG_KEY, emptyList())
    /**
     * Mirrors whether the SOUND_MARK tab is enabled in the latest config.
     */
    val tormeLinEnabled = MutableLiveData(false)
    val status = MutableLiveData<SwipeStatus.Status>()
    val emptyFlag = MutableStateFlow(false)

    /**
     * Set true after a successful follow in refreshUser and reset at the start of loadCurrentUser.
     */
    val refreshFlag = MutableStateFlow(false)

    init {
        addDisposable(
            configRepository.observeConfig().subscribeBy(
                onError = Logger::e,
                onNext = {
                    saveStyleLabels(it.streamerStyleLabels)
                    tormeLinEnabled.value = it.features.isTabEnabled(MainTab.SOUND_MARK)
                }
            )
        )
        // An error and an empty result both end with emptyFlag set and the stored list left as it
        // was.
        addDisposable(
            voiceBottleApiClient.fetchVoiceBottleUsers().subscribeBy(
                onError = {
                    loadingFlag.value = false
                    emptyFlag.value = true
                },
                onSuccess = {
                    loadingFlag.value = false
                    if (it.isEmpty()) {
                        emptyFlag.value = true
                    } else {
                        emptyFlag.value = false
                        // Two fetched users are stored as [User, User, Last], so the deck always
                        // ends with the marker.
                        saveDisplayItems(it + SwipeCardDisplayItem.Last)
                    }
                }
            ))
    }

    private fun saveDisplayItems(data: List<SwipeCardDisplayItem>) {
        savedStateHandle.set(DISPLAY_USERS_KEY, data)
    }

    private fun saveStyleLabels(styleLabelConfig: List<StreamerStyleLabelConfig>) {
        savedStateHandle.set(STYLE_LABELS_CONFIG_KEY, styleLabelConfig)
    }

    private fun saveCurrentUser(user: SwipeCardDisplayItem.User) {
        savedStateHandle.set(CURRENT_USER_KEY, user)
    }

    fun loadCurrentUser(userId: String) {
        refreshFlag.value = false
        // Cancelling the earlier request keeps a slow earlier response from overwriting a newer
        // user.
        subscription?.dispose()
        subscription = voiceBottleApiClient.fetchUserInfo(userId)
            .subscribeBy(
                onError = Logger::e,
                onSuccess = {
                    // The guide hint is shown only until it has been seen once.
                    val item = if (preferenceStorage.isSwipeCardV2HintSeen) it else it.copy(displayGuideHint = true)
                    saveCurrentUser(item)
                    preferenceStorage.isSwipeCardV2HintSeen = true
                }
            )
    }

    fun reportUser(userId: String) {
        addDisposable(
            reportApiClient.submitReport(
                ApiAction.ReportUser(userId)
            ).subscribe({}, {})
        )
    }

    fun setStatus(newStatus: SwipeStatus.Status) {
        // postValue applies the status later on the main thread, while playingFlag changes at
        // once; it is true only for Playing.
        status.postValue(newStatus)
        playingFlag.value = newStatus == SwipeStatus.Status.Playing
    }

    override fun onCleared() {
        super.onCleared()
        // This subscription is not registered with addDisposable, so it has to be disposed here.
        subscription?.dispose()
    }

    fun refreshUser(userId: String) {
        addDisposable(
            userApiClient.followUserById(userId).doOnSuccess {
                // Runs only when the follow succeeds.
                refreshFlag.value = true
            }.subscribe()
        )
    }

    companion object {
        /**
         * Keys under which SavedStateHandle keeps the list, the current user and the labels.
         */
        private const val DISPLAY_USERS_KEY = "key_list"
        private const val CURRENT_USER_KEY = "key_current_user"
        private const val STYLE_LABELS_CONFIG_KEY = "key_style_labels"
    }
}
