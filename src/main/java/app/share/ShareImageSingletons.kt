/*
 * Provides one shared composable that draws the test_avatar drawable centred in the space it is
 * given.
 */
package app.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.privolor.waveradio.R

object ShareImageSingletons {

    /**
     * Built once with the object, so every caller gets the same lambda; fillMaxSize makes the Box
     * fill the caller's bounds.
     */
    val logoLambda: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(R.drawable.test_avatar),
                contentDescription = "logo"
            )
        }
    }
}
