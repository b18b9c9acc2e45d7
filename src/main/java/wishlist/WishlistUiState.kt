/*
 * Immutable wishlist screen state whose defaults describe an idle screen; EditWishlistUiState is
 * the same type under another name.
 */
package wishlist

import com.privolor.waveradio.dto.live.wishlist.Wishlist
import com.privolor.waveradio.dto.live.wishlist.WishlistCardDto

typealias EditWishlistUiState = WishlistUiState

data class WishlistUiState(
    val isLoading: Boolean = false,
    val canSendWish: Boolean = true,
    val wishlistItems: List<Wishlist> = emptyList(),
    val cards: List<WishlistCardDto> = emptyList(),
    val cooldownSeconds: Long = 0L,
)
