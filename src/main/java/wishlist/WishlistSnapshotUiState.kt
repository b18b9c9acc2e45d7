/*
 * Immutable screen state: a loading flag and the cards shown.
 */
package wishlist

import com.privolor.waveradio.dto.live.wishlist.WishlistCardDto

data class WishlistSnapshotUiState(
    val isLoading: Boolean = false,
    val cards: List<WishlistCardDto> = emptyList()
)
