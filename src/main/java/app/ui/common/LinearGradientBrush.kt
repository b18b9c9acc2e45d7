package app.ui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.cos
import kotlin.math.sin

/**
 * A linear gradient through the centre of the drawn area at [angle] degrees. With [useCssAngle]
 * the angle is read as in CSS (0 points up, turning clockwise), else as in maths (0 points right,
 * turning counter-clockwise).
 */
fun Brush.Companion.createLinearGradient(
    colorStops: Array<Pair<Float, Color>>,
    angle: Float,
    useCssAngle: Boolean = false,
): Brush = object : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        val radians = Math.toRadians((if (useCssAngle) 90f - angle else angle).toDouble())
        val dx = (cos(radians) * size.width / 2).toFloat()
        val dy = (sin(radians) * size.height / 2).toFloat()
        val c = size.center
        return LinearGradientShader(
            from = Offset(c.x - dx, c.y + dy),
            to = Offset(c.x + dx, c.y - dy),
            colors = colorStops.map { it.second },
            colorStops = colorStops.map { it.first },
        )
    }
}
