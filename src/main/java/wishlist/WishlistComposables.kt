/*
 * Builds the wishlist screen in Jetpack Compose. A top-app-bar scaffold holds a vertically
 * scrolling column with a bordered card, an edit button and an instruction note. The card shows a
 * spinner, an empty state or a horizontal row of gift cards, then the send-wish button and an
 * optional cooldown countdown. Everything shown is read from WishlistUiState, and every click is
 * reported through the callbacks that WishlistScreen receives.
 */
package wishlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.gift.ui.GiftCardItem
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.message.WishlistCardAdapter
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData

/** The app bar's wishlist icon. */
private val wishlistIconLambda = @Composable {
    // As a top-level value, this single lambda instance is reused as the app-bar IconButton
    // content each time WishlistScreen recomposes.
    androidx.compose.foundation.Image(
        painter = painterResource(R.drawable.ic_dummy),
        contentDescription = "desc",
        modifier = Modifier.size(24.dp)
    )
}

/**
 * Shown in the fixed 220 dp card area only after loading has finished and the card list is empty.
 * The image and the message stack from the top, centred horizontally.
 */
@Composable
fun WishlistEmptyContent() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_empty_gift_box),
            contentDescription = "empty",
            modifier = Modifier.size(120.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = localize("livepage_wishlist_permanent_empty"),
            color = getColorRes(R.color.color36),
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
    }
}


/**
 * Placed last inside the vertically scrolling column, where the available height is unbounded.
 * There fillMaxSize can only fill the width, so the block stays as tall as its padded text.
 */
@Composable
fun WishlistInstructions() {
    Column(
        modifier = Modifier
            .padding(horizontal = 28.dp, vertical = 24.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // instructions
        Text(
            text = localize("livepage_wishlist_streamer_permanent_note1"),
            color = getColorRes(R.color.default_green_grey),
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )
    }
}

/**
 * A single enabled flag sets the background colour, dims the icon and label, and switches off
 * clickable. When enabled is false, onClick cannot fire.
 */
@Composable
fun WishlistPrimaryButton(enabled: Boolean, onClick: () -> Unit) {
    val bgColor =
        getColorRes(if (enabled) R.color.color48_main_button_bg else R.color.color54_disabled_main_button_bg)
    // The .copy on the next line belongs to the else branch only. Enabled gives opaque white;
    // disabled gives the same white at 20% alpha.
    val textColor = if (enabled) getColorRes(R.color.white) else getColorRes(R.color.white)
        .copy(alpha = 0.2f)
    // Clipping before background and clickable keeps both the fill and the touch ripple inside the
    // rounded shape. A 24 dp corner on a 48 dp height gives fully round ends.
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(
                bgColor
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Icon and label share textColor, so they dim together when the button is disabled.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_sendingglobe),
                contentDescription = "Send",
                modifier = Modifier.size(18.dp),
                tint = textColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = localize("livepage_wishlist_sendwish"),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}


/**
 * The content depends only on uiState and the callbacks. The card area checks isLoading first,
 * then an empty card list, and only then shows the cards. The send button is enabled only when
 * canSendWish is true and at least one card exists.
 */
@Composable
fun WishlistScreen(
    uiState: WishlistUiState,
    onCloseClicked: () -> Unit,
    onSendWishClicked: () -> Unit,
    onEditWishlistClicked: () -> Unit,
    onAppbarButtonClicked: () -> Unit
) {
    // Format countdown as mm:ss
    val countdown = if (uiState.cooldownSeconds > 0) {
        // The value splits into whole minutes and leftover seconds. For example, 125 s gives m = 2
        // and s = 5, formatted as "02:05". Minutes are not capped, so 6000 s shows "100:00". A
        // zero or negative cooldown yields the empty string, which hides the countdown text
        // further down.
        val m = uiState.cooldownSeconds / 60
        val s = uiState.cooldownSeconds % 60
        String.format("%02d:%02d", m, s)
    } else ""

    // The arguments are positional, so their order must match the scaffold's parameter list.
    // onCloseClicked is passed straight through, and the trailing lambda builds the app-bar icon
    // button.
    BaseTopAppBarWithContentCompose(
        BaseTopAppBarWithContentComposeData(
            titleText = localize("livepage_wishlist_title"),
            backgroundStyle = BackgroundStyle.ColorResBg(R.color.default_bg)
        ),
        Modifier,
        onCloseClicked,
        { insetsModifier ->

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // wishlist card
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 24.dp)
                        .fillMaxWidth()
                        .background(
                            color = getColorRes(R.color.bg9),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = getColorRes(R.color.color54_disabled_main_button_bg),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 24.dp),
                    contentAlignment = Alignment.Center
                ) {

                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // The fixed 220 dp height keeps the card the same size whether it holds
                        // the spinner, the empty state or the card row. Because of this, the
                        // button below it does not jump between states.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(220.dp), contentAlignment = Alignment.Center
                        ) {
                            // The branches are tested in order. While isLoading is true the
                            // spinner shows even if cards already holds items, and the empty state
                            // only appears once loading is false.
                            when {

                                // show loading progress bar
                                uiState.isLoading -> {
                                    // Uses the indeterminate form, so it keeps spinning until
                                    // uiState.isLoading turns false.
                                    CircularProgressIndicator(
                                        color = getColorRes(R.color.default_highlight)
                                    )
                                }

                                // show empty content
                                uiState.cards.isEmpty() -> {
                                    WishlistEmptyContent()
                                }

                                // show regular cards
                                else -> {
                                    // The cards scroll horizontally inside the fixed-height box,
                                    // independent of the outer vertical scroll.
                                    LazyRow(
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        // Each card is wrapped in WishlistCardAdapter.DisplayData2
                                        // with false as its second argument. It is given an empty
                                        // lambda as its last argument, so this screen attaches no
                                        // action to an individual card.
                                        uiState.cards.let { cards ->
                                            items(cards) { card ->
                                                GiftCardItem(
                                                    WishlistCardAdapter.DisplayData2(
                                                        card, false
                                                    ),
                                                    Modifier, {})
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The send button below also checks for a non-empty card list. An empty
                        // wishlist therefore leaves the button disabled whatever canSendWish says.
                        Spacer(modifier = Modifier.height(20.dp))

                        // Send Wish Primary Button
                        WishlistPrimaryButton(
                            uiState.canSendWish && !uiState.cards.isEmpty(),
                            onSendWishClicked
                        )

                        // show countdown only if countdown string is not empty
                        if (countdown.isNotEmpty()) {
                            // The extra space above the countdown is added only together with the
                            // text, so no gap is left when there is no cooldown.
                            Spacer(modifier = Modifier.height(16.dp))
                            // The localized label and the time are joined with one space, for
                            // example the label followed by "02:05".
                            Text(
                                text = "${localize("livepage_wishlist_sendwish_countdown")} $countdown",
                                color = getColorRes(R.color.timer_country_red),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

                // Edit Wishlist Button
                Box(
                    modifier = Modifier
                        .padding(horizontal = 28.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(getColorRes(R.color.transparent_30))
                        .clickable(onClick = onEditWishlistClicked),
                    contentAlignment = Alignment.Center
                ) {
                    // Unlike the send button, the edit button has no disabled state and always
                    // forwards clicks to onEditWishlistClicked.
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_preferences),
                            contentDescription = "Edit",
                            modifier = Modifier.size(18.dp),
                            tint = getColorRes(R.color.default_home_bar_font_color)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // This label's size comes from getNonScaledSpInt, whereas the other labels
                        // in this file use plain sp values.
                        Text(
                            text = localize("livepage_wishlist_editwishlist"),
                            color = getColorRes(R.color.white),
                            fontSize = 16.getNonScaledSpInt(),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // show instructions at the end
                WishlistInstructions()
            }
        },
        null,
        {
            // Clicks on the app-bar icon go to onAppbarButtonClicked, and the icon drawn is the
            // shared wishlistIconLambda.
            IconButton(
                onClick = onAppbarButtonClicked,
                content = wishlistIconLambda
            )
        }, true
    )
}
