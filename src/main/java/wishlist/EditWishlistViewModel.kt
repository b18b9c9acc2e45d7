/*
 * Keeps the state of the wishlist editing screen in a StateFlow, and sends one-shot message keys
 * and the sent list as LiveData Events. The init block follows the selected wishlist stream: each
 * emission replaces the items and, once selectLive has stored a live ID, reloads the gift cards.
 * selectLive also restores the send cooldown from the timestamp held in PreferenceStorage, so the
 * cooldown outlives this view model. postWishlist checks the items, turns sending off, posts them,
 * and on success saves an enable time three minutes ahead and starts the countdown that turns
 * sending back on.
 */
package wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import app.event.LiveRepository as LiveConfigRepository
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy as subscribeSingle
import io.reactivex.rxkotlin.subscribeBy as subscribeTo
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.live.wishlist.Wishlist
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftItem
import com.privolor.waveradio.util.PreferenceStorage
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditWishlistViewModel(
    private val liveApiClient: LiveRepository,
    private val liveConfigRepository: LiveConfigRepository,
    private val preferenceStorage: PreferenceStorage
) : DisposableViewModel() {

    private val _uiState = MutableStateFlow(EditWishlistUiState())
    val uiStateFlow: StateFlow<EditWishlistUiState> = _uiState.asStateFlow()

    private val _message = MutableLiveData<Event<String>>()
    val message: LiveData<Event<String>>
        get() = _message

    val wishlists: LiveData<Event<List<Wishlist>>>
        get() = _wishlists
    private val _wishlists = MutableLiveData<Event<List<Wishlist>>>()

    /**
     * Null until selectLive runs, so stream emissions before then only update the items.
     */
    private var liveId: String? = null
    private var currentCooldownJob: Job? = null

    init {
        addDisposable(liveConfigRepository.wishlistStream().subscribeTo(
            onNext = { items ->
                _uiState.update { it.copy(wishlistItems = items) }
                liveId?.let { loadWishlistGift(it) }
            },
            onError = { Logger.error(it, "observeSelectedWishlist error") }
        ))
    }

    /**
     * Shows the remaining time in whole seconds, rounded up. For 2500 ms it shows 3, then 2 (1500
     * ms left), then 1 (500 ms left), then turns sending back on. Any earlier job is cancelled
     * first, so only one countdown runs at a time.
     */
    private fun startCooldownTimer(milliSec: Long) {
        currentCooldownJob?.cancel()

        currentCooldownJob = viewModelScope.launch {
            var millis = milliSec
            while (millis > 0) {
                val sec = (millis + 999) / 1000
                _uiState.update {
                    it.copy(cooldownSeconds = sec)
                }
                delay(1_000L)
                millis -= 1_000L
            }

            _uiState.update { it.copy(canSendWish = true, cooldownSeconds = 0) }
        }
    }

    private fun updateCooldown() {
        val now = Instant.now().toEpochMilli()
        // A value at or below now, or one that was never set, takes the branch that turns sending
        // on at once.
        val milliSeconds = preferenceStorage.getNextSendWishlistEnableAt() - now
        if (milliSeconds <= 0) {
            _uiState.update { it.copy(canSendWish = true, cooldownSeconds = 0) }
            currentCooldownJob?.cancel()
            return
        }

        // This truncates, so 2500 ms shows 2 at first. The timer's first tick rounds it up to 3.
        val sec = milliSeconds / 1000L
        _uiState.update { it.copy(canSendWish = false, cooldownSeconds = sec) }

        startCooldownTimer(milliSeconds)
    }

    /**
     * Errors are swallowed, so the cards keep their last value.
     */
    private fun loadWishlistGift(liveId: String) = addDisposable(liveApiClient.fetchWishlistGift(liveId)
        .subscribeSingle(
            onSuccess = { res ->
                _uiState.update { it.copy(cards = res.toWishlistCardDto()) }
            },
            onError = {  }
        ))

    fun selectLive(liveId: String) {
        this.liveId = liveId
        loadWishlistGift(liveId)
        updateCooldown()
    }

    fun postWishlist(liveId: String) {
        // This guard ignores repeated calls while a post is in flight or a cooldown is running.
        if (!_uiState.value.canSendWish) return

        val selected = _uiState.value.wishlistItems

        if (selected.isEmpty()) {
            _message.value = Event("livepage_wishlist_gift_sendwish_alert")
            return
        }
        if (selected.isNotEmpty()) {
            selected.forEach {
                // One item outside its time range stops the whole send. The inlined forEach lets
                // this return leave postWishlist itself.
                if (it.dto.isWithinTimeRange().not()) {
                    _message.value = Event("livepage_wishlist_gift_sendwish_alert2")
                    return
                }
            }
        }

        // Sending is turned off before the request so repeated taps do nothing. onError turns it
        // back on.
        _uiState.update { it.copy(canSendWish = false) }
        val items = ArrayList<WishlistGiftItem>(selected.size)
        selected.forEach { items.add(it.item) }

        addDisposable(
            liveApiClient.postWishlistGifts(liveId, items)
                .subscribeSingle(
                onSuccess = {
                    // Next wishlist can be sent after a 3-minute cooldown
                    val nextTime = Instant.now().plusMillis(180_000).toEpochMilli()
                    preferenceStorage.setNextSendWishlistEnableAt(nextTime)
                    updateCooldown()
                    _wishlists.value = Event(selected)
                },
                onError = { e ->
                    _uiState.update { it.copy(canSendWish = true) }
                    _message.value = Event("toast_errortryagain")
                    Logger.log("postWishlist fail ${e.message}")
                }
            ))
    }

}
