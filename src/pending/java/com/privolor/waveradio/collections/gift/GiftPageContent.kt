/*
 * Renders one page of the gift detail pager as a white rounded card. The card shows the gift
 * artwork with its count, its localized name, an optional coin price row, a divider, and then the
 * fragment's page body. The page index picks the gift from the list and is compared with
 * selectedIndex to mark the current page. Card height is fixed and chosen from the gift direction
 * and whether points are hidden. The send callback is wrapped, together with the child gift and
 * the gift, before it is handed to the page body.
 */
package com.privolor.waveradio.collections.gift

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import giftui.giftItem
import app.ui.common.CornerShapes
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.util.formatLong

import com.privolor.waveradio.R
import com.privolor.waveradio.collections.gift.model.DisplayData
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection

/**
 * Holds the screen-level data captured once, so each pager page only has to supply its index when
 * invoke is called.
 */
internal class GiftPageContent(
    private val direction: GiftDirection,
    private val detail: DisplayData.GiftDetail,
    private val gifts: List<CollectionGiftDto>,
    private val modifier: Modifier,
    private val fragment: CollectionGiftDetailPagerFragment,
    private val topN: DisplayData.GiftDetailTopN,
    private val userId: String,
    private val fromMe: Boolean,
    private val selectedIndex: Int,
    private val onSend: (giftId: String, toUserId: String) -> Unit
) {
    @Composable
    operator fun invoke(
        HorizontalPager: PagerScope,
        page: Int
    ) {
        // The height is one of four fixed values. A sent gift with points shown gets 617.dp, and
        // hiding points drops it to 557.dp. A received gift gets 467.dp, or 429.dp when points are
        // hidden.
        val totalHeight = if (direction == GiftDirection.Sent) {
            if (detail.isHidePoint) 557.dp else 617.dp
        } else {
            if (detail.isHidePoint) 429.dp else 467.dp
        }
        // The page index must lie within gifts, or the list lookup throws
        // IndexOutOfBoundsException.
        val gift = gifts[page]
        // childGift is null when the detail holds no match for this gift id; that null is then
        // passed to both giftItem and pageBody.
        val childGift = detail.findChildGift(gift.id)
        val color = getColorRes(R.color.colorWhiteBallBorder)
        val textSize = getNonScaledSpInt(32)

        // The card has 16.dp side padding, 20.dp top padding and no bottom padding, so the page
        // body can run to the card's lower edge.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .height(totalHeight)
                .background(Color.White, CornerShapes.small)
                .padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The gift artwork is drawn with gift.count formatted by formatLong as its count text.
            // The child gift's icon url goes in as the timer drawable, with showTimerDrawable set
            // to false.
            giftItem(
                gift = gift,
                rightARGB = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .height(182.dp),
                giftModifier = Modifier
                    .width(160.dp),
                style = TextStyle(
                    color = color,
                    fontSize = textSize,
                    fontWeight = FontWeight.W600,
                    fontStyle = FontStyle.Italic,
                    shadow = Shadow(
                        color = Color.White,
                        offset = Offset(0f, -4f),
                        blurRadius = 4f
                    )
                ),
                textTopMargin = 14,
                detailHPadding = 8,
                detailVPadding = 5,
                digitSize = Size(64f, 24f),
                diginIconSpacing = 14,
                detailBottomPadding = 12,
                countText = gift.count.formatLong(),
                timerDrawableRes = childGift?.iconUrl,
                showTimerDrawable = false
            )

            Spacer(modifier.height(24.dp))

            // The title is the gift's i18nKey passed through localize, drawn at a non-scaled 20
            // size.
            Text(
                text = gift.i18nKey.localize(),
                color = getColorRes(R.color.colorTitleTxt),
                fontSize = getNonScaledSpInt(20),
                fontWeight = FontWeight.W400
            )

            // The coin icon and point value, with their 10.dp lead spacer, appear only when points
            // are not hidden. This matches the shorter card heights chosen above for the hidden
            // case.
            if (detail.isHidePoint.not()) {
                Spacer(modifier.height(10.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    content = {
                        Image(
                            painter = painterResource(R.drawable.ic_coin),
                            contentDescription = "coin",
                            modifier = modifier
                                .size(24.dp)
                        )
                        Spacer(modifier.width(4.dp))
                        Text(
                            text = gift.point.formatLong(),
                            color = getColorRes(R.color.colorTitleTxt),
                            fontSize = getNonScaledSpInt(24),
                            fontWeight = FontWeight.W700
                        )
                    }
                )
            }
            // A fixed 24.dp gap and a divider separate the gift summary from the page body below.
            Spacer(modifier.height(24.dp))
            Divider(color = getColorRes(R.color.colorDivider))
            // pageBody is called with the fragment as receiver. isSelected is true only for the
            // page whose index equals selectedIndex.
            with(fragment) {
                pageBody(
                    direction = direction,
                    topN = topN,
                    giftDto = childGift,
                    userId = userId,
                    fromMe = fromMe,
                    isSelected = page == selectedIndex,
                    onSend = remember(onSend, childGift, gift) {
                        // remember is keyed on onSend, childGift and gift, so the callback is
                        // rebuilt only when one of them changes. Recomposing the same page keeps
                        // the same instance.
                        GiftSendCallback(
                            onSend,
                            childGift,
                            gift
                        )
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

}
