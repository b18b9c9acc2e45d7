/*
 * Draws a compact countdown badge: a small orange gradient dot, a 4dp gap, then two stacked lines
 * of white 8-size text. The upper line is a localized label and the lower line is the countdown
 * string passed in by the caller. Both lines share one text style, and the countdown differs only
 * by a heavier weight.
 */
package app.groupcall

import androidx.compose.foundation.background
import com.privolor.waveradio.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize

@Composable
private fun GroupCallCountDownScreen(countDown: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val gradientColors = listOf(getColorRes(R.color.orange), getColorRes(R.color.orange2))
        // With no start or end offsets given, the gradient runs diagonally across the whole dot,
        // from its top-left to its bottom-right.
        val brush = Brush.linearGradient(colors = gradientColors)

        // The circle is painted by the background's own CircleShape, so the 12dp box shows as a
        // round dot.
        Box(modifier = Modifier
            .size(12.dp)
            .background(
                brush = brush, shape = CircleShape
            )
            .clip(CircleShape))

        Spacer(modifier = Modifier.width(4.dp))

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The label's style is built once and reused for the countdown line below, so both
            // lines keep the same color and size.
            val textStyle = TextStyle(
                color = getColorRes(R.color.white),
                fontSize = getNonScaledSpInt(8),
                fontWeight = FontWeight.W600,
            )
            Text(text = localize("liveroom_groupcall_countdown_v2"), style = textStyle)
            // copy keeps the color and size and raises only the weight to W800, so the countdown
            // number stands out from its label.
            Text(text = countDown, style = textStyle.copy(fontWeight = FontWeight.W800))
        }
    }
}
