/*
 * Draws one stroked arc on a caller-sized canvas, fitting the ring inside the canvas's smaller
 * side.
 */
package app.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp

/** A ring filled clockwise from the top for [progress] (0 to 1), coloured from [startColor] to [endColor]. */
@Composable
fun GradientCircularProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    startColor: Color,
    endColor: Color,
    strokeWidth: Dp
) {
    Canvas(modifier = modifier) {
        val stroke = strokeWidth.toPx()
        // The stroke straddles the arc's path, so one stroke width is subtracted to keep it
        // inside. A 48px square with a 4px stroke gives a 44px circle at offset 2, whose outer
        // edge reaches exactly 0 and 48.
        val diameter = size.minDimension - stroke
        // Turning by -90 degrees moves angle 0, and the start of the sweep gradient, from three
        // o'clock to twelve.
        rotate(-90f) {
            drawArc(
                brush = Brush.sweepGradient(listOf(startColor, endColor)),
                startAngle = 0f,
                sweepAngle = 360f * progress.coerceIn(0f, 1f),
                useCenter = false,
                topLeft = Offset((size.width - diameter) / 2, (size.height - diameter) / 2),
                size = Size(diameter, diameter),
                style = Stroke(width = stroke, cap = StrokeCap.Round)
            )
        }
    }
}
