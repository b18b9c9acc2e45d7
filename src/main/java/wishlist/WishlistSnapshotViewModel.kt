/*
 * Fetches a wishlist snapshot for a live id and publishes it through a read-only StateFlow.
 * fetchSnapshot raises the loading flag, then subscribes to the repository call and registers that
 * subscription with addDisposable.
 */
package wishlist

import app.accountlogin.DisposableViewModel

import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.live.wishlist.GetWishlistGiftResponseDto

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import logging.Logger

import io.reactivex.rxkotlin.subscribeBy

class WishlistSnapshotViewModel(
    private val liveApiClient: LiveRepository
) : DisposableViewModel() {
    /**
     * Written only inside this class; observers read the state view below.
     */
    private val _state = MutableStateFlow(WishlistSnapshotUiState())
    val state: StateFlow<WishlistSnapshotUiState> = _state.asStateFlow()

    fun fetchSnapshot(liveId: String) {
        // An empty id returns before any state change, so no spinner appears.
        if (liveId.isEmpty()) return
        _state.update { it.copy(isLoading = true) }

        addDisposable(
            liveApiClient.fetchWishlistGift(liveId = liveId)
                .subscribeBy(
                    { error ->
                        _state.update { it.copy(isLoading = false) }
                        // Failure only clears the loading flag and logs. The cards keep whatever a
                        // previous fetch left.
                        Logger.error(error, "fetchSnapshot fail")
                    },
                    { gift: GetWishlistGiftResponseDto ->
                        _state.update { state ->
                            state.copy(
                                isLoading = false,
                                cards = gift.toWishlistCardDto()
                            )
                        }
                    }
                )
        )
    }
}
