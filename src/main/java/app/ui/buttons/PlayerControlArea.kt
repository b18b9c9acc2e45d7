/*
 * Draws the main button for the current RecordState. The button is a clickable box sized from the
 * available height, holding a circle drawn by a classic Android ImageView under a vector icon. A
 * click reports the state captured at composition, so the caller decides what happens next. While
 * recording, a white ring shows progress. While waiting to record, the circle pulses. While
 * playing, nothing is drawn, but the click area stays.
 */
package app.ui.buttons

import com.privolor.waveradio.R
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.common.GradientCircularProgressIndicator
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes

@Composable
fun PlayerControlArea(
    state: RecordState,
    progress: Float,
    onClicked: (RecordState) -> Unit
) {
    // One modifier serves both the empty Playing box and the drawn button, so their size and click
    // behaviour match. Because height constraints are matched first, the width is derived from the
    // height times the ratio. The unbounded ripple may spread past the box edges.
    val modifier = Modifier
        .aspectRatio(0.53097343f, matchHeightConstraintsFirst = true)
        .clickWithRipple(
            onClick = { onClicked(state) },
            bounded = false,
        )

    // While playing only the empty clickable area is shown
    if (state == RecordState.Playing) {
        Box(modifier = modifier)
        return
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Any state without a branch here leaves the centred box empty but still clickable.
        when (state) {
            RecordState.ToPlay -> {
                // The factory object itself is passed, since it implements (Context) -> ImageView.
                // AndroidView calls it to create the circle view.
                AndroidView(
                    modifier = Modifier
                        .size(120.dp),
                    factory = PlayIconFactory
                )

                // The Image is composed after the AndroidView, so the icon sits on top of the
                // circle, and the Box centres both.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_play),
                    contentDescription = "recordBtn"
                )
            }

            RecordState.Recording -> {
                AndroidView(
                    modifier = Modifier
                        .size(120.dp),
                    factory = RecordingIconFactory,
                )

                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_pause),
                    contentDescription = "recordBtn"
                )

                // Using the same colour for start and end gives a solid white ring instead of a
                // gradient. The ring shares the 120.dp size of the circle, so it traces its edge.
                val color = getColorRes(id = R.color.white)
                GradientCircularProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .size(120.dp),
                    startColor = color,
                    endColor = color,
                    strokeWidth = 5.dp
                )
            }

            RecordState.ToRecord -> {
                // The scale goes from 1 to 1.1 over 1000 ms and then reverses, so one full pulse
                // lasts 2000 ms. The transition starts when this branch enters composition.
                val infiniteTransition = rememberInfiniteTransition(label = "record")
                val scale by infiniteTransition.animateFloat(
                    initialValue = 1f,
                    targetValue = 1.1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(1000, easing = LinearEasing),
                        repeatMode = RepeatMode.Reverse
                    ), label = "record"
                )

                AndroidView(
                    modifier = Modifier
                        .size(120.dp)
                        .graphicsLayer {
                            // Scale is read inside the graphicsLayer block, so it is applied to
                            // the layer at draw time. Only the circle view pulses; the record icon
                            // above it keeps its size.
                            scaleX = scale
                            scaleY = scale
                        },
                    factory = RecordIconFactory
                )

                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_record),
                    contentDescription = "recordBtn"
                )
            }

            else -> {}
        }

    }
}
