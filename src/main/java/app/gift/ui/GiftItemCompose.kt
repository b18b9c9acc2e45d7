/*
 * Renders one collection gift tile: an optional highlighted backdrop, the gift icon loaded by
 * Glide with an optional dark mask, an optional parent icon, either a level badge or a label chip,
 * and a count text at the bottom. GiftItem chooses the overlay from the gift's level and icon
 * type, then hands the badge to LevelArea or the chip to LabelArea. Both helpers localize their
 * key and pass font sizes through getNonScaledSpInt. The caller supplies all sizes and paddings as
 * plain ints, which are turned into dp here.
 */
package app.gift.ui

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftIconType
import com.privolor.waveradio.dto.gift.GiftLabel

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GiftItem(
    giftDto: CollectionGiftDto,
    onGiftClick: ((CollectionGiftDto) -> Unit)?,
    modifier: Modifier,
    imageModifier: Modifier,
    countTextStyle: TextStyle,
    labelFontSize: Int,
    labelPaddingHorizontal: Int,
    labelPaddingVertical: Int,
    levelTextSize: Size,
    levelFontSize: Int,
    levelPaddingEnd: Int,
    countText: String,
    parentIconUrl: Uri? = null,
    drawParticles: Boolean = false,
) {
    // The click modifier is built only when a callback is given, so a null onGiftClick leaves the
    // tile without ripple or click handling, and the Box below falls back to the empty Modifier.
    val clickableModifierIntern = onGiftClick?.let {
        Modifier.clickWithRipple { onGiftClick.invoke(giftDto) }
    }
    Box(
        modifier = modifier.then(clickableModifierIntern ?: Modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The backdrop matches the parent's size but is scaled by 1.11 in its graphics layer,
        // which does not change layout. A 100 dp tile therefore gets a backdrop drawn about 111 dp
        // wide and centred on it, with the clip and border using the same 8 dp shape.
        if (drawParticles) {
            val shape = RoundedCornerShape(8.dp)
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .graphicsLayer {
                        scaleX = 1.11f
                        scaleY = 1.11f
                    }
                    .clip(shape)
                    .background(getColorRes(R.color.backgroundSecond).copy(alpha = 0.4f))
                    .border(
                        width = 2.dp,
                        color = getColorRes(R.color.gold).copy(alpha = 0.4f),
                        shape = shape
                    )
            )
        }

        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.TopCenter)
        ) {
            Box(
                imageModifier
                    .aspectRatio(1f)
                    .graphicsLayer(alpha = 0.99f)
                    .drawWithContent {
                        drawContent()
                        // For Mask icons, a radial gradient from 60% black at the centre to opaque
                        // black at the edge is painted after the content. SrcAtop keeps the icon's
                        // own alpha shape, so the gift shows as a dark silhouette that is slightly
                        // lighter in the middle.
                        if (giftDto.getIconType() == GiftIconType.Mask) {
                            drawRect(
                                brush = Brush.radialGradient(listOf(Color.Black.copy(alpha = 0.6f), Color.Black)),
                                blendMode = BlendMode.SrcAtop
                            )
                        }
                    }
            ) {
                // The image repeats imageModifier with a square aspect ratio, matching the masking
                // box around it. Fit keeps the whole image visible inside that square.
                GlideImage(
                    model = giftDto.iconUrl,
                    contentDescription = "gift_img",
                    modifier = imageModifier.aspectRatio(1f),
                    contentScale = ContentScale.Fit
                )
            }
            // The parent icon is 56 dp, anchored top-left and shifted 16 dp left, so it reaches
            // past the left edge of the icon area.
            parentIconUrl?.let {
                GlideImage(
                    model = parentIconUrl,
                    contentDescription = "parent_gift_img",
                    modifier = Modifier
                        .size(56.dp)
                        .align(Alignment.TopStart)
                        .offset(x = (-16).dp),
                    contentScale = ContentScale.Fit
                )
            }
            // The level badge takes precedence: when level is non-zero, no label is shown,
            // whatever the icon type. A threshold of 0 selects the left-level drawable, and any
            // other value selects the right one.
            if (giftDto.level != 0) {
                Box(
                    modifier = Modifier.align(Alignment.TopStart)
                ) {
                    LevelArea(
                        giftDto.levelI18NKey,
                        if (giftDto.threshold == 0) R.drawable.gift_left_lvl else R.drawable.gift_right_lvl,
                        levelTextSize,
                        levelFontSize,
                        levelPaddingEnd
                    )
                }
            } else if (giftDto.getIconType() == GiftIconType.Show || giftDto.getIconType() == GiftIconType.Mask) {
                // The label appears only for Show or Mask icons whose label exists and has a
                // non-empty key. It is placed at the top-end corner.
                giftDto.label?.takeIf { it.key.isNotEmpty() }?.let {
                    Box(
                        modifier = Modifier.align(Alignment.TopEnd)
                    ) {
                        LabelArea(
                            it,
                            labelFontSize,
                            labelPaddingHorizontal,
                            labelPaddingVertical
                        )
                    }
                }
            }
        }
        // Declared last, so it draws above the earlier children at the bottom centre of the outer
        // tile.
        Text(
            text = countText,
            modifier = Modifier.align(Alignment.BottomCenter),
            style = countTextStyle
        )
    }
}

@Composable
private fun LabelArea(label: GiftLabel, fontSize: Int, paddingH: Int, paddingV: Int) {
    // The 50 is a percentage of the corner size, giving pill-shaped ends.
    val shape = RoundedCornerShape(50)
    // Falls back to white when the label colour cannot be parsed
    val color = try {
        Color(android.graphics.Color.parseColor(label.color))
    } catch (e: Exception) {
        Color.White
    }
    // The chip's border and its text both use the parsed label colour, over a faint
    // whiteOpacity005 background.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .clip(shape)
            .background(getColorRes(R.color.whiteOpacity005), shape = shape)
            .border(0.6.dp, color, shape),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            modifier = Modifier.padding(horizontal = paddingH.dp, vertical = paddingV.dp),
            text = label.key.localize(),
            color = color,
            fontSize = getNonScaledSpInt(fontSize),
            fontWeight = FontWeight.W400
        )
    }
}

@Composable
private fun LevelArea(key: String, imageRes: Int, textSize: Size, fontSize: Int, paddingEnd: Int) {
    // The text is centred over the drawable, which is sized from textSize in dp. The end padding
    // shifts the text left of centre, and maxLines keeps the key on one line.
    Box(contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "level",
            modifier = Modifier
                .size(width = textSize.width.dp, height = textSize.height.dp)
        )
        Text(
            modifier = Modifier.padding(end = paddingEnd.dp),
            text = key.localize(),
            color = getColorRes(R.color.backgroundDefault),
            fontSize = getNonScaledSpInt(fontSize),
            fontWeight = FontWeight.W500,
            maxLines = 1
        )
    }
}
