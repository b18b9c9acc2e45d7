/*
 * Holds a composable lambda that draws the sound cover background drawable, cropped to fill a box
 * whose width-to-height ratio is fixed at 0.7929515. As an object field, the lambda is created
 * once and reused.
 */
package tormelin.creation

import com.privolor.waveradio.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

internal object ComposableSingletons {

    val coverBackground: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_sound_cover_bg),
            contentDescription = "bg",
            modifier = Modifier.aspectRatio(ratio = 0.7929515f),
            contentScale = ContentScale.Crop,
        )
    }
}
