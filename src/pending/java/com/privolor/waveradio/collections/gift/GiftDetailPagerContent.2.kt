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
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import com.privolor.waveradio.collections.gift.model.DisplayData
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection

@Composable
fun GiftDetailPagerContent(
    layoutResetSignal: MutableState<Unit>,
    pagerState: PagerState,
    layoutConstraints: Modifier,
    onCloseClick: () -> Unit,
    isSendGiftLoading: Boolean,
    giftDirection: GiftDirection,
    arguments: DisplayData.GiftDetail,
    historyList: List<CollectionGiftDto>,
    controller: CollectionGiftDetailPagerFragment,
    topSender: DisplayData.GiftDetailTopN,
    giftId: String,
    isGiftSupported: Boolean,
    giftBalance: Int,
    onSelectGiftId: (String, String) -> Unit
) {
    // Writing the state during composition makes each recomposition of this content notify readers
    // of layoutResetSignal.
    layoutResetSignal.value = Unit

    // Every page renders the same GiftPageContent with the same arguments; the page index is not
    // passed on, so pages differ only by position.
    HorizontalPager(
        modifier = layoutConstraints
            .fillMaxWidth()
            .layoutId("ref_pager"),
        state = pagerState,
        pageSpacing = 12.dp,
        contentPadding = PaddingValues(28.dp)
    ) { idx: Int ->
        GiftPageContent(
            giftDirection,
            arguments,
            historyList,
            layoutConstraints,
            controller,
            topSender,
            giftId,
            isGiftSupported,
            giftBalance,
            onSelectGiftId
        )
    }

    // The layoutId strings must match the references in the enclosing constraint layout, or the
    // item is not placed there.
    Box(
        modifier = layoutConstraints
            .wrapContentSize()
            .layoutId("ref_close_btn")
            .clickWithRipple(onClick = onCloseClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Font size comes from getNonScaledSpInt, so the label does not grow with the system font
        // scale.
        Text(
            text = localize("btn_close"),
            fontSize = 16.getNonScaledSpInt(),
            fontWeight = FontWeight.W600,
            color = 2131099801.getColorRes(),
            textDecoration = TextDecoration.Underline
        )
    }

    // While a send is in progress, an overlay with a no-op click and no ripple sits at
    // ref_loading_send_gift, so taps there are consumed.
    if (isSendGiftLoading) {
        Box(
            modifier = Modifier
                .layoutId("ref_loading_send_gift")
                .clickWithRipple(onClick = {}, showRipple = false),
            contentAlignment = Alignment.Center
        ) {
            AndroidView(
                factory = LoadingViewFactory,
                modifier = Modifier.width(120.dp)
            )
        }
    }
}
