/*
 * Renders an empty-list placeholder from an EmptyListState. It builds the description text, then
 * aligns the content according to the layout type. For a top-space layout it pushes the content
 * down by a fraction of the height. It then shows the drawable, a fixed 20dp gap and centred text.
 */
package app.emptylist

import com.privolor.waveradio.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize

@Composable
@Stable
fun EmptyListCompose(
    data: EmptyListState,
    modifier: Modifier = Modifier
) {
    // With no params the localized text is shown as is; otherwise it is a format pattern filled
    // with the params as strings, so a pattern "%s items" with ["3"] gives "3 items". The null
    // Locale means no locale-specific formatting is applied.
    val desc = if (data.i18nParam.isEmpty()) {
        localize(data.descI18n)
    } else {
        String.format(null, localize(data.descI18n), *data.i18nParam.toTypedArray())
    }
    // Center puts the column in the middle of the box. Any other type anchors it at the top, where
    // the spacer below supplies the offset.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = when (data.type) {
            is EmptyListState.EmptyLayoutType.Center -> Alignment.Center
            else -> Alignment.TopStart
        },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (data.type) {
                is EmptyListState.EmptyLayoutType.WithTopSpacePercent -> {
                    // The spacer takes this fraction of the column's available height, so 0.25 of
                    // 800dp leaves a 200dp gap above the image.
                    Spacer(modifier = Modifier.fillMaxHeight(data.type.topSpacePercent))
                }
                else -> Unit
            }
            Image(painterResource(data.drawableRes), contentDescription = "empty")
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = desc,
                color = Color(ContextCompat.getColor(LocalContext.current, R.color.text_255_246_160_0_76)),
                fontSize = getNonScaledSpInt(16),
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
            )
        }
    }
}
