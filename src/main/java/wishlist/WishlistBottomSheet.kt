/*
 * Renders the wishlist bottom-sheet body from a WishlistSnapshotUiState: a centered title, a
 * divider, a fixed-height content area and a note. The content area draws exactly one of a
 * spinner, an empty placeholder or a horizontal row of gift cards. The composable keeps no state
 * of its own and redraws from whatever uiState it is given. Each card's send button hands that
 * card's detail back through onSendClicked, so the caller does the sending.
 */
package wishlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.gift.ui.GiftCardItem
import app.ui.common.getColorRes
import app.ui.common.localize

import com.privolor.waveradio.R
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import com.privolor.waveradio.live.view.message.WishlistCardAdapter

@Composable
fun WishlistBottomSheetContent(
    uiState: WishlistSnapshotUiState,
    onSendClicked: (WishlistGiftDetail) -> Unit
) {
    // Clipping comes before background so the fill follows the rounded top corners.
    // navigationBarsPadding comes after it, so the dark fill runs behind the navigation bar while
    // the children sit above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(getColorRes(R.color.color_black_100))
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            Text(
                text = "livepage_wishlist_permanent_title".localize(),
                color = getColorRes(R.color.color_grey_400),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }

        // Divider
        Divider(
            modifier = Modifier.padding(horizontal = 32.dp),
            color = getColorRes(R.color.divider_default).copy(alpha = 0.5f),
            thickness = 1.dp
        )

        // Content: loading / empty / list
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 12.dp)
                .fillMaxWidth()
                .height(260.dp),
            contentAlignment = Alignment.Center
        ) {
            // The fixed 260dp height of the enclosing Box keeps the sheet the same size whichever
            // branch is drawn.
            when {
                // Loading is checked first, so during a re-fetch the spinner hides any cards still
                // held from the previous result.
                uiState.isLoading -> {
                    CircularProgressIndicator(color = getColorRes(R.color.color_primary))
                }

                // This branch is also reached before any fetch, because the default state has
                // isLoading false and an empty list. It is reached too after a failed first fetch.
                uiState.cards.isEmpty() -> {
                    WishlistEmptyContent()
                }

                else -> {
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Items are addressed by index with no key, so each card's identity in the
                        // row is its position.
                        items(
                            count = uiState.cards.size,
                            key = null
                        ) { index ->
                            val dto = uiState.cards[index]
                            // isPermanent is always true here. The click lambda captures this
                            // index's dto, so the callback receives that card's detail.
                            GiftCardItem(
                                data = WishlistCardAdapter.DisplayData2(cardDto = dto, isPermanent = true),
                                onSendButtonClicked = { onSendClicked(dto.detail) }
                            )
                        }
                    }
                }
            }
        }

        // Notes from localization
        Column(
            modifier = Modifier
                .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 32.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A single note line, drawn in every state below the content area.
            Text(
                text = "livepage_wishlist_user_permanent_note1".localize(),
                color = getColorRes(R.color.color_grey_300),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
