/*
 * Renders one wishlist gift card. GiftCardItem draws a white rounded card whose centered column
 * stacks the gift artwork from GiftItem, then GiftInfoGachaAction with the name, coin price, a
 * reminder line and an optional send button. Both composables read the same DisplayData2 through
 * its dto, and the send callback is passed down unchanged and invoked with that same DisplayData2.
 * Whether the dto has a parent gift controls three things: the artwork's start padding, whether a
 * parent icon URL is passed, and whether the reminder line is visible.
 */
package app.gift.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Size
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.util.formatInt
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.message.WishlistCardAdapter

/**
 * The caller's modifier comes first in the Card chain, so the full width and the 6.dp horizontal
 * padding are applied after it. That padding insets the card from its slot rather than padding the
 * card's content.
 */
@Composable
fun GiftCardItem(
    data: WishlistCardAdapter.DisplayData2,
    modifier: Modifier = Modifier,
    onSendButtonClicked: (WishlistCardAdapter.DisplayData2) -> Unit
) {
    val dto = data.dto

    val cardShape = RoundedCornerShape(12.dp)

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        shape = cardShape,
        backgroundColor = Color.White
    ) {
        // The start padding depends only on whether a parent gift exists: 32.dp leaves room for
        // the parent icon, 16.dp matches the end padding. It is remembered per parent-gift state, so it is
        // recomputed only when the same slot later shows a dto with a different parent-gift state.
        val giftBoxSize by remember(dto.hasParentGift()) { mutableStateOf(if (dto.hasParentGift()) 32.dp else 16.dp) }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The artwork is shown without a click handler and with an empty count text. The size
            // values are passed as plain numbers in whatever units GiftItem expects. The parent
            // icon URL is forwarded only when a parent gift exists; otherwise null is passed.
            GiftItem(
                giftDto = dto.toOptionalCollectionGift(),
                onGiftClick = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = giftBoxSize, top = 16.dp, end = 16.dp),
                imageModifier = Modifier.width(120.dp),

                countTextStyle = TextStyle(
                    color = getColorRes(R.color.skin_text_color_puffoverlyblack),
                    fontWeight = FontWeight.W600,
                    fontSize = getNonScaledSpInt(32)
                ),
                labelFontSize = 14,
                labelPaddingHorizontal = 8,
                labelPaddingVertical = 4,
                levelTextSize = Size(64f, 24f),
                levelFontSize = 14,
                levelPaddingEnd = 12,
                countText = "",
                parentIconUrl = if (dto.hasParentGift()) dto.detail.parentIconUrl else null,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The whole DisplayData2 is passed on, not just its dto, so the send callback receives
            // exactly the object this card was built from.
            GiftInfoGachaAction(
                data = data,
                onSendClicked = onSendButtonClicked
            )

            // 下方底距
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Lays out the text and action area in a column capped at 136.dp wide with centered children. The
 * card height changes only with data.buttonEnabled, because the reminder line always takes up
 * space.
 */
@Composable
fun GiftInfoGachaAction(
    data: WishlistCardAdapter.DisplayData2,
    modifier: Modifier = Modifier,
    onSendClicked: (WishlistCardAdapter.DisplayData2) -> Unit
) {
    val dto = data.dto
    Column(
        modifier = modifier.widthIn(max = 136.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The name is localized, then held to one line at a fixed 22.dp height with an ellipsis. A
        // long name is therefore cut off instead of growing the card.
        val name = dto.detail.name.localize()
        Text(
            text = name,
            modifier = Modifier.fillMaxWidth().height(22.dp),
            color = getColorRes(R.color.skin_text_color_grey_normal),
            fontSize = getNonScaledSpInt(16),
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(4.dp))

        // The price row centers a 12.dp coin icon and a 2.dp gap before the point value, which is
        // formatted by formatInt.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.coi16),
                contentDescription = "coin",
                modifier = Modifier.size(12.dp)
            )
            Spacer(modifier = Modifier.width(2.dp))
            Text(
                text = dto.detail.point.formatInt(),
                color = getColorRes(R.color.skin_text_color_price),
                fontSize = getNonScaledSpInt(16),
                fontWeight = FontWeight.W600
            )
        }

        // send gift 提示，如果沒有 需要佔位
        Spacer(modifier = Modifier.height(4.dp))
        // The localized template is filled with sendPoint through String.format. Alpha 0 hides the
        // line when there is no parent gift, but it is still measured and laid out. So cards with
        // and without a parent gift keep the same height, which would not happen if the Text were
        // left out.
        Text(
            text = String.format(
                "collect_sentpopup_sentgift_remind".localize(),
                dto.detail.sendPoint
            ),
            modifier = Modifier.alpha(
                if (dto.hasParentGift()) 1f else 0f
            ),
            color = getColorRes(R.color.game_mic_wait),
            fontSize = getNonScaledSpInt(10),
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // When buttonEnabled is false, both the 12.dp spacer and the 28.dp button are skipped, so
        // the card ends up 40.dp shorter.
        if (data.buttonEnabled) {
            Spacer(modifier = Modifier.height(12.dp))
            // The pill background is drawn first, then clip(CircleShape) limits whatever later
            // modifiers draw, including the click feedback, to the pill shape. The whole 120.dp by
            // 28.dp box is the click target.
            Box(
                modifier = Modifier
                    .size(width = 120.dp, height = 28.dp)
                    .background(
                        color = getColorRes(R.color.skin_text_color_price),
                        shape = CircleShape
                    )
                    .clip(CircleShape)
                    .clickWithRipple({ onSendClicked(data) }),
                contentAlignment = Alignment.Center
            ) {
                // Padding of 12.dp on each side inside the 120.dp box leaves at most 96.dp for the
                // label before it is cut off with an ellipsis.
                Text(
                    text = "liveroom_wishlist_send_btn".localize(),
                    modifier = Modifier.padding(horizontal = 12.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontWeight = FontWeight.W500,
                        fontSize = getNonScaledSpInt(12)
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
