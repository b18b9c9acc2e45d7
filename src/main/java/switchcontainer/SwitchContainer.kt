/*
 * Draws a segmented switch: a bordered, rounded box with a sliding highlight behind a row of
 * equal-width labels. Tapping a label stores its index in remembered state, which restyles the
 * labels and moves the highlight via an animated pixel offset, then reports the index to
 * onSwitched. The highlight's width and offset and the labels' weights all divide the container
 * width by the label count, so they line up.
 */
package switchcontainer

import com.privolor.waveradio.R
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.ui.common.CornerShapes
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import kotlin.math.roundToInt

@Composable
fun SwitchContainer(
    data: SwitchContainerData,
    modifier: Modifier = Modifier,
    onSwitched: (index: Int) -> Unit
) {
    // Throws IllegalStateException when fewer than two labels are given.
    check(data.textList.size >= 2) { "textList size should more than 2" }
    // Remembered without keys, so defaultSelectedIndex is read only on first composition; a later
    // change to data does not move the selection.
    val selectedIndex = remember {
        mutableIntStateOf(data.defaultSelectedIndex)
    }

    // Width of a single segment, in pixels
    val offsetWidth = data.container.width / data.textList.size
    // Example: width 300 and three labels give 100 dp per segment, which is 200 px at density 2.
    val offsetPx = with(LocalDensity.current) { offsetWidth.dp.toPx() }.roundToInt()
    // Continuing the example, selecting index 2 animates the highlight to x = 400 px; index 0
    // gives the same zero offset that 200 * 0 would.
    val offsetAnim = animateIntOffsetAsState(
        targetValue = if (selectedIndex.intValue == 0) {
            IntOffset.Zero
        } else {
            IntOffset(offsetPx * selectedIndex.intValue, 0)
        },
        label = "offset"
    )

    // Clipping to the rounded shape keeps the sliding highlight inside the border's corners.
    Box(
        modifier = modifier
            .width(data.container.width.dp)
            .height(data.container.height.dp)
            .border(
                BorderStroke(1.dp, getColorRes(R.color.txtColorSecondary)),
                CornerShapes.large
            )
            .clip(CornerShapes.large)
            .background(getColorRes(R.color.translucent_10)),
        contentAlignment = Alignment.TopStart
    ) {
        // The highlight is declared before the Row so it draws beneath the labels, and it takes
        // one label-count share of the container width.
        Box(
            modifier = Modifier
                .fillMaxWidth(1.0f / data.textList.size)
                .fillMaxHeight()
                .offset { offsetAnim.value }
                .background(
                    getColorRes(R.color.switchSelectBg),
                    CornerShapes.large
                )
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f gives every label the same share as the highlight; a click updates the
            // state first, and onSwitched fires even when the tapped index is already selected.
            data.textList.forEachIndexed { index, text ->
                SwitchItem(
                    text = text,
                    selected = index == selectedIndex.intValue,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickWithRipple {
                            selectedIndex.intValue = index
                            onSwitched(index)
                        }
                )
            }
        }
    }
}

@Composable
private fun SwitchItem(text: String,
                       selected: Boolean,
                       modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Unselected text uses the highlight's colour, selected text the inverse colour; the size
        // ignores font scaling, and text past two lines is cut with an ellipsis.
        Text(
            text = text,
            fontSize = getNonScaledSpInt(12),
            color = getColorRes(if (selected) R.color.textColorPrimaryInverse else R.color.switchSelectBg),
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}
