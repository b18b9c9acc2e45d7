/*
 * Defines three Compose controls: two 200x44 dp pill buttons that differ only in being outlined or
 * filled, and a checkbox that wraps an AppCompatCheckBox through AndroidView. Both buttons hand
 * each tap straight to the caller's onClicked lambda. The checkbox keeps no state of its own: the
 * caller passes checked and enable on every recomposition and learns of user changes through
 * onChecked.
 */
package app.ui.buttons

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.display.DisplayUtil
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt

/**
 *  带边框的自定义按钮
 */
@Composable
fun ButtonWithBorder(
    text: String,
    onClicked: () -> Unit
) {
    // A 22dp radius is half the 44dp height, so the short ends become full semicircles.
    val shape = RoundedCornerShape(22.dp)
    // clip comes before clickWithRipple, so whatever clickWithRipple draws is cut to the rounded
    // shape.
    val view = Modifier
        .width(200.dp)
        .height(44.dp)
        .border(BorderStroke(1.dp, color = getColorRes(R.color.colorFloatTheme)), shape)
        .clip(shape)
        .clickWithRipple {
            onClicked()
        }
    Box(modifier = view, contentAlignment = Alignment.Center) {
        // The text uses the same theme color as the border.
        Text(
            text = text, style = TextStyle(
                color = getColorRes(R.color.colorFloatTheme),
                fontSize = getNonScaledSpInt(16),
                fontWeight = FontWeight.W500
            )
        )
    }
}

/**
 *  带有背景色的自定义按钮
 */
@Composable
fun ButtonWithSolidColor(
    text: String,
    onClicked: () -> Unit
) {
    val shape = RoundedCornerShape(22.dp)
    // The background gets the shape as well as the clip, so the fill is rounded.
    val view = Modifier
        .width(200.dp)
        .height(44.dp)
        .clip(shape)
        .background(getColorRes(R.color.colorPrimary), shape)
        .clickWithRipple {
            onClicked()
        }
    Box(modifier = view, contentAlignment = Alignment.Center) {
        Text(
            text = text, style = TextStyle(
                color = getColorRes(R.color.colorSoftGreen),
                fontSize = getNonScaledSpInt(16),
                fontWeight = FontWeight.W500
            )
        )
    }
}

/**
 *  波浪选中框
 */
@Composable
fun WAVECheckBox(
    btnText: String,
    enable: Boolean,
    checked: Boolean,
    onChecked: ((Boolean) -> Unit)
) {
    val currentOnChecked = rememberUpdatedState(onChecked)
    // The factory builds the view once. The update block runs on each recomposition, picks the
    // true or false recording icon, sets isChecked, and drops alpha to 0.5 when disabled.
    // Assigning isChecked fires the listener only when the value differs, so echoing the same
    // value back does not loop.
    AndroidView(
        factory = { context ->
            AppCompatCheckBox(context).apply {
                // This sets 4dp of left padding and 2dp of bottom padding, converted to pixels.
                setPadding(
                    DisplayUtil.dpToPx(4),
                    0,
                    0,
                    DisplayUtil.dpToPx(2)
                )
                text = btnText
                // setTextSize without a unit is in sp.
                textSize = 12f
                // The listener is set once in the factory and calls the latest onChecked lambda
                // passed in by recomposition.
                setOnCheckedChangeListener { _, isChecked ->
                    currentOnChecked.value(isChecked)
                }
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }, update = {
            it.setButtonDrawable(
                ContextCompat.getDrawable(
                    it.context,
                    if (checked) R.drawable.ic_true_recording else R.drawable.ic_false_recording
                )
            )
            it.isChecked = checked
            it.alpha = if (enable) 1f else 0.5f
            it.isEnabled = enable
        }
    )
}
