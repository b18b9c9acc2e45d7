/*
 * Holds three fixed composable lambdas in a singleton object: a 24 dp icon, a wishlist screen
 * filled with sample data, and a wishlist screen in its uninitialized state. Both screen lambdas
 * place WishlistComposables.WishlistScreen in a full-size, top-start Column and pass empty
 * callbacks, so remove, buy, add and edit actions change nothing. Because the lambdas are vals of
 * an object, each is created once and the same instance is returned to every caller. Each screen
 * lambda builds a new WishlistUiState every time it composes.
 */
package wishlist

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.live.wishlist.Wishlist
import com.privolor.waveradio.dto.live.wishlist.WishlistCardDto
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftItem

/**
 * Singleton composable lambdas of the edit wishlist screen.
 */
object EditWishlistSingletons {

    /**
     * Draws the ic_dummy drawable at a fixed 24 dp square, with the accessibility text "desc".
     */
    val wishlistIconLambda = @Composable {
        Image(
            painter = painterResource(R.drawable.ic_dummy),
            contentDescription = "desc",
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * Shows a wishlist with one entry, two gift cards and a balance of 121 coins, for viewing the
     * filled layout without loading real data.
     */
    val wishlistContentLambda = @Composable {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
            }
            // One mock gift detail shared by all cards
            val gift = WishlistGiftDetail.mock()
            // The Wishlist entry links its item and its gift through the same giftId, "gift_123".
            // Both cards use position 1 and the same gift detail.
            WishlistComposables.WishlistScreen(
                uiState = WishlistUiState(
                    isInitialized = true,
                    wishlist = listOf(
                        Wishlist(
                            wishlistGiftItem = WishlistGiftItem(
                                position = 1,
                                campaignId = "mock_campaign",
                                giftId = "gift_123",
                                note = ""
                            ),
                            giftDto = CollectionGiftDto(
                                gameId = 1,
                                orderNumber = null,
                                giftId = "gift_123",
                                imageUri = Uri.EMPTY,
                                name = "Mock Gift",
                                value = 100L,
                                count = 1L,
                                enabled = 1,
                                quality = 0,
                                faceImageUri = "",
                                type = 1,
                                createdAt = 0L,
                                expiredAt = 0L
                            ),
                        )
                    ),
                    wishlistCardList = listOf(
                        WishlistCardDto(
                            position = 1,
                            giftDetail = gift
                        ),
                        WishlistCardDto(1, gift)
                    ),
                    myCoins = 121L,
                ),
                onRemoveWishlistCard = { },
                onBuyGift = { },
                onAddGiftInWishlist = { },
                onEditWishlist = { }
            )
        }
    }

    /**
     * Shows the screen before it is initialized, with only the coin balance of 150 set.
     */
    val emptyWishlistLambda = @Composable {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
            }
            // Every other WishlistUiState field keeps its default value. That default is the only
            // difference from the filled version above, apart from isInitialized and myCoins.
            WishlistComposables.WishlistScreen(
                uiState = WishlistUiState(
                    isInitialized = false,
                    myCoins = 150,
                ),
                onRemoveWishlistCard = { },
                onBuyGift = { },
                onAddGiftInWishlist = { },
                onEditWishlist = { }
            )
        }
    }

}
