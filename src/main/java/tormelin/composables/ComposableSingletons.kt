/*
 * Holds three reusable composable lambdas, each created once inside its own nested object: a
 * localized title and back and more icons. Any caller can pass an instance where a composable
 * lambda is expected and get the same lambda object every time.
 */
package tormelin.composables

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize

object ComposableSingletons {
    object TitleComposable{
        /**
         * Weight W700 is bold; the size goes through getNonScaledSpInt.
         */
        val instance: @Composable () -> Unit = {
            Text(text = localize("tormelin_myvideo_title"),fontSize = getNonScaledSpInt(18),
                fontWeight = FontWeight.W700)
        }
    }

    object BackIconComposable{
        /**
         * This icon draws from a painter resource, while the more icon loads an ImageVector.
         */
        val instance: @Composable () -> Unit = {
            Icon(painter = painterResource(id = com.privolor.waveradio.R.drawable.vicon_back), contentDescription = "back")
        }
    }

    object MoreIconComposable{
        val instance: @Composable () -> Unit = {
            Icon(imageVector = ImageVector.vectorResource(id = com.privolor.waveradio.R.drawable.ic_more), contentDescription = "more")
        }
    }
}
