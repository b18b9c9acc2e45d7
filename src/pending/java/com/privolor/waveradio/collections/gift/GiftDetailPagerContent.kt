/*
 * Emits the gift detail children, each tagged with a layoutId so an enclosing constraint layout
 * can position them. The children are a horizontal pager of gift pages, an underlined close label,
 * and, only while loading, an overlay holding a classic Android loading view. Each pager page is
 * drawn by invoking the GiftPageContent lambda with the pager scope and page index.
 */
package com.privolor.waveradio.collections.gift

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.gift.model.DisplayData
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize

@Composable
fun GiftDetailPagerContent(
    layoutResetSignal: MutableState<Unit>,
    pagerState: PagerState,
    modifier: Modifier,
    onCloseClick: () -> Unit,
    isLoading: Boolean,
    direction: GiftDirection,
    giftDetail: DisplayData.GiftDetail,
    pages: List<CollectionGiftDto>,
    fragment: CollectionGiftDetailPagerFragment,
    topN: DisplayData.GiftDetailTopN,
    title: String,
    showPoints: Boolean,
    pageIndex: Int,
    onSelectGiftId: (String, String) -> Unit
) {
    // Runs on every composition. Because the value is always Unit, whether readers get invalidated
    // depends on the equality policy the state was created with.
    layoutResetSignal.value = Unit

    // Padding of 28dp on every side lets neighbouring pages show at the edges, with 12dp of
    // spacing between pages.
    HorizontalPager(
        state = pagerState,
        modifier = modifier
            .fillMaxWidth()
            .layoutId("ref_pager"),
        contentPadding = PaddingValues(28.dp),
        pageSpacing = 12.dp
    ) { page ->
        GiftPageContent(direction, giftDetail, pages, modifier, fragment, topN, title, showPoints, pageIndex, onSelectGiftId)(this, page)
    }

    // The whole box, not just the text, takes the tap and calls onCloseClick.
    Box(modifier = modifier
        .wrapContentSize()
        .layoutId("ref_close_btn")
        .clickWithRipple(onCloseClick),
        contentAlignment = Alignment.TopStart) {
        Text(
            text = localize("btn_close"),
            color = getColorRes(R.color.blue_dark),
            fontSize = getNonScaledSpInt(16),
            fontWeight = FontWeight.W600,
            textDecoration = TextDecoration.Underline
        )
    }

    if (isLoading) {
        // An empty click handler without ripple absorbs taps inside the overlay's bounds while
        // loading; this box uses a plain Modifier rather than the caller's modifier.
        Box(modifier = Modifier
            .layoutId("ref_loading_send_gift")
            .clickWithRipple({}, showRipple = false),
            contentAlignment = Alignment.Center) {
            // LoadingViewFactory builds the Android view, which is held to a width of 120dp.
            AndroidView(
                factory = LoadingViewFactory,
                modifier = Modifier.width(120.dp)
            )
        }
    }

}
