/*
 * Draws the gift screen's top gradient drawable across the full width at 60% opacity, with the
 * height scaled to keep its aspect ratio.
 */
package app.gift.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.privolor.waveradio.R

@Composable
fun GradientBgTopImg() {
    Image(
        painter = painterResource(R.drawable.bg_gift_gradient_top),
        contentDescription = "bg",
        modifier = Modifier
            .fillMaxWidth(),
        contentScale = ContentScale.FillWidth,
        alpha = 0.6f
    )
}
