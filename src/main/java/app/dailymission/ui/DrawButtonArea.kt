/*
 * Draws a pill-shaped draw button above a small caption that states the draw frequency. The
 * enabled flag controls the whole look and behaviour: it picks the orange or white background, the
 * label color, and whether the button takes taps at all. The button label comes from passing
 * drawBtnI18n through localize. The caption fills a localized format string with drawFrequency.
 * The caller's modifier goes on the outer column, not on the button, so the button always keeps
 * its fixed 216 by 44 dp size.
 */
package app.dailymission.ui

import androidx.compose.foundation.background
import com.privolor.waveradio.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.localize

@Composable
fun DrawButtonArea(drawFrequency: Int, drawBtnI18n: String, enabled: Boolean, onDrawBtnClicked: () -> Unit, modifier: Modifier = Modifier) {
  val color = if (enabled) R.color.orange else R.color.CMWHITE
  // A 22dp corner radius is half the 44dp height, so both ends are fully round. The clip comes
  // after the background, so anything drawn by later modifiers, such as the click handling added
  // below, stays inside those corners.
  var buttonModifier = Modifier.width(216.dp)
    .height(44.dp)
    .background(getColorRes(color), shape = RoundedCornerShape(22.dp))
    .clip(RoundedCornerShape(22.dp))
  // Only an enabled button gets a click modifier, so taps on a disabled button do nothing.
  if (enabled) {
    buttonModifier = buttonModifier.clickWithRipple(onClick = onDrawBtnClicked)
  }
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Box(
      modifier = buttonModifier,
      contentAlignment = Alignment.Center
    ) {
      Text(
        text = localize(drawBtnI18n),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(
          color = getColorRes(if (enabled) R.color.CMINSIDES else R.color.CM_FOREGROUND_DISABLE),
          fontSize = 16.sp,
          fontWeight = FontWeight.W500,
          textAlign = TextAlign.Center
        )
      )

    }
    // drawFrequency is passed as a String, so the localized template takes it through a string
    // placeholder; a frequency of 3 is inserted as "3".
    Text(
      text = java.lang.String.format(localize("daily_challenge_bingo_challenge_draw_frequency"), drawFrequency.toString()),
      modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
      style = TextStyle(
        color = getColorRes(R.color.CMWHITE),
        fontSize = 10.sp,
        fontWeight = FontWeight.W600,
        textAlign = TextAlign.Center
      )
    )
  }
}
