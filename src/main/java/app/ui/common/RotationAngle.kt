package app.ui.common

import androidx.compose.ui.geometry.Offset

/** Direction of a linear gradient, turned clockwise from left-to-right. */
enum class RotationAngle { CW0, CW90, CW180, CW270 }

class GradientOffsets(val start: Offset, val end: Offset)

/** Start and end points of a linear gradient across the whole drawn area at the given angle. */
fun RotationAngle.gradientOffsets(): GradientOffsets = when (this) {
    RotationAngle.CW0 -> GradientOffsets(Offset.Zero, Offset(Float.POSITIVE_INFINITY, 0f))
    RotationAngle.CW90 -> GradientOffsets(Offset.Zero, Offset(0f, Float.POSITIVE_INFINITY))
    RotationAngle.CW180 -> GradientOffsets(Offset(Float.POSITIVE_INFINITY, 0f), Offset.Zero)
    RotationAngle.CW270 -> GradientOffsets(Offset(0f, Float.POSITIVE_INFINITY), Offset.Zero)
}

@JvmName("gradientOffsetsOf")
fun gradientOffsets(angle: RotationAngle = RotationAngle.CW0): GradientOffsets = angle.gradientOffsets()
