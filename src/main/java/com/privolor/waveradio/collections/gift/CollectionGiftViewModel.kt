/*
 * Holds the state for a screen that shows a user's gift collection grouped by year, along with a
 * wishlist that can be selected and saved. The user id, background and year display data are kept
 * in the SavedStateHandle. The display mode, wishlist and loading flag are plain StateFlows.
 * Callers set the user and mode through selectUserMode before loadCollection, because the request
 * reads the saved user id. Wishlist saves toggle the loading flag and report their outcome as
 * one-shot events on saveEventsFlow.
 */
package com.privolor.waveradio.collections.gift

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import G4.CollectionGiftRepository
import app.event.LiveRepository
import app.login.UserRepository
import app.util.getLocalizedString
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.collections.gift.model.DisplayData
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.dto.live.wishlist.Wishlist
import com.privolor.waveradio.util.compose.BackgroundStyle
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CollectionGiftViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val apiClient: CollectionGiftRepository,
    private val liveConfigRepository: LiveRepository,
) : DisposableViewModel() {

    /**
     * The cast requires the Application to be a WaveApplication, otherwise construction throws
     * ClassCastException.
     */
    private val userRepository = (application as WaveApplication).scope.get<UserRepository>()

    /**
     * Holds an empty string until saveUserId writes the key, so loadCollection and isCurrentUser
     * read that empty id if called first.
     */
    private val userIdFlow = savedStateHandle.getStateFlow(
        KEY_USER_ID, ""
    )

    /**
     * The gradient colors are resolved on first read, but backgroundFlowState reads
     * defaultBackground during construction, so this one is resolved when the view model is
     * created.
     */
    private val defaultBackgroundLazy = lazy {
        BackgroundStyle.GradientBg(
            listOf(
                ContextCompat.getColor(
                    application, com.privolor.waveradio.R.color.grad
                ),
                ContextCompat.getColor(
                    application, com.privolor.waveradio.R.color.add_bookmark_item_dark_blue
                )
            )
        )
    }
    val defaultBackground get() = defaultBackgroundLazy.value

    private val alternateBackgroundLazy = lazy {
        BackgroundStyle.GradientBg(
            listOf(
                ContextCompat.getColor(
                    application, com.privolor.waveradio.R.color.live_generic_result_bg
                ),
                ContextCompat.getColor(
                    application, com.privolor.waveradio.R.color.dark_cyan
                )
            )
        )
    }
    val alternateBackground get() = alternateBackgroundLazy.value

    private val backgroundFlowState = savedStateHandle.getStateFlow(
        key = KEY_BACKGROUND,
        initialValue = defaultBackground
    )

    /**
     * The base value with localized titles; loadCollection copies this object rather than the
     * saved state, so each load replaces the previous general and campaigns instead of merging
     * with them.
     */
    private var displayData = DisplayData.ByYear(
        toolbarTitle = application.getLocalizedString("collect_mainpage_title"),
        generalDtoTitle = application.getLocalizedString("collect_mainpage_subtitle_notevent"),
        campaignTitle = application.getLocalizedString("collect_mainpage_subtitle_event")
    )
    /**
     * The initial value applies only when the handle has no entry under KEY_BY_YEAR yet.
     */
    private val displayDataState = savedStateHandle.getStateFlow(
        key = KEY_BY_YEAR,
        initialValue = displayData
    )

    private val displayModeState = MutableStateFlow<ICollectionDisplayMode>(
        ICollectionDisplayMode.Browse()
    )
    private val displayModeFlow = displayModeState.asStateFlow()

    private val wishlistState = MutableStateFlow(emptyList<Wishlist>())
    private val wishlistFlow = wishlistState.asStateFlow()

    private val loadingState = MutableStateFlow(false)
    private val loadingFlow = loadingState.asStateFlow()

    /**
     * No replay is configured, so a save result emitted while nothing collects saveEventsFlow is
     * lost.
     */
    private val saveEvents = MutableSharedFlow<SaveState>()
    val saveEventsFlow = saveEvents.asSharedFlow()

    sealed class SaveState {
        data class SaveFail(val throwable: Throwable) : SaveState()
        object Cleared : SaveState()
    }

    val userId get() = userIdFlow
    val backgroundFlow get() = backgroundFlowState
    val displayDataFlow get() = displayDataState
    val displayMode get() = displayModeFlow
    val wishlist get() = wishlistFlow
    val isLoading get() = loadingFlow

    /**
     * take(1) makes each subscription deliver just the current user and then complete.
     */
    private val currentUserFlow
        get() = userRepository.observeUser()
            .take(1)

    fun getCampaign() = liveConfigRepository.getCampaign()

    /**
     * Compares against the id saved at the moment the user arrives; for example, a saved id of
     * "42" and a current user with id "42" emit true once.
     */
    fun isCurrentUser(): Observable<Boolean> {
        return currentUserFlow.map { user ->
            user.id == userIdFlow.value
        }
    }

    /**
     * Only the first general entry is kept and all campaigns are stored; the subscription is
     * registered through addDisposable.
     */
    fun loadCollection() {
        addDisposable(apiClient.getCollectionsByYear(userId.value).subscribeBy(onSuccess = { response ->
            saveDisplayData(
                displayData.copy(
                    general = response.generals.firstOrNull(), campaigns = response.campaigns
                )
            )
        }))
    }

    fun saveSelectedWishlistByCampaign(campaignDto: CampaignDto) {
        // The id sent is the Select mode's liveId, or an empty string in any other mode.
        val userId = (displayModeState.value as? ICollectionDisplayMode.Select)?.liveId ?: ""
        // Set before the request and reset in both callbacks, so the spinner stops on success and
        // on failure.
        loadingState.value = true
        addDisposable(liveConfigRepository.saveWishlist(userId, wishlistState.value, campaignDto)
            .subscribeBy(onError = { throwable ->
                loadingState.value = false
                viewModelScope.launch {
                    saveEvents.emit(SaveState.SaveFail(throwable))
                }
            }, onSuccess = {
                loadingState.value = false
                viewModelScope.launch {
                    saveEvents.emit(SaveState.Cleared)
                }
            }))
    }

    /**
     * Replaces the current selection with the repository's stored wishlist, discarding any unsaved
     * toggles.
     */
    fun refreshWishlist() {
        val wishlistItems = liveConfigRepository.getWishlist()
        wishlistState.value = wishlistItems
    }

    /**
     * Only ever sets editable to true, and does nothing outside Select mode.
     */
    fun toggleSelectMode() {
        (displayModeState.value as? ICollectionDisplayMode.Select)?.let { mode ->
            displayModeState.value = mode.copy(editable = true)
        }
    }

    /**
     * Membership uses equality; with [a, b], toggling b gives [a] and toggling c gives [a, c].
     */
    fun toggleWishlistItem(item: Wishlist) {
        wishlistState.value = wishlistState.value.let { list ->
            if (list.contains(item)) list - item
            else list + item
        }
    }

    /**
     * Writing the key updates backgroundFlowState, because getStateFlow follows writes to the
     * handle.
     */
    fun setBackground(gradientData: BackgroundStyle.GradientBg) {
        savedStateHandle[KEY_BACKGROUND] = gradientData

    }

    /**
     * Same flow as saving a selection, but it sends an empty list and no campaign; success also
     * emits Cleared.
     */
    fun clearSelectedWishlist() {
        val userId = (displayModeState.value as? ICollectionDisplayMode.Select)?.liveId ?: ""
        loadingState.value = true
        addDisposable(liveConfigRepository.saveWishlist(userId, emptyList(), null)
            .subscribeBy(
                onError = { throwable ->
                    loadingState.value = false
                    viewModelScope.launch {
                        saveEvents.emit(SaveState.SaveFail(throwable))
                    }
                },
                onSuccess = {
                    loadingState.value = false
                    viewModelScope.launch {
                        saveEvents.emit(SaveState.Cleared)
                    }
                }
            ))
    }

    fun selectUserMode(
        userId: String,
        mode: ICollectionDisplayMode
    ) {
        // The user id is saved before the mode changes, so collectors that react to the mode
        // already see the new id.
        saveUserId(userId)
        setDisplayMode(mode)
        if (mode is ICollectionDisplayMode.Select) {
            refreshWishlist()
        }
    }

    private fun saveUserId(userId: String) {
        savedStateHandle[KEY_USER_ID] = userId
    }

    private fun setDisplayMode(mode: ICollectionDisplayMode) {
        displayModeState.value = mode
    }

    private fun saveDisplayData(response: DisplayData.ByYear) {
        savedStateHandle[KEY_BY_YEAR] = response
    }

    /**
     * These keys are shared by the getStateFlow readers and the setters; renaming one on only one
     * side breaks that link.
     */
    companion object {
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_BY_YEAR = "key_by_year"
        private const val KEY_BACKGROUND = "key_background"
    }
}
