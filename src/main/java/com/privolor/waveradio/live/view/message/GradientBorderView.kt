package com.privolor.waveradio.live.view.message

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import app.display.DisplayUtil
import com.privolor.waveradio.dto.pubnub.ColorInfo

/**
 * A frame whose background is a rounded left-to-right gradient of the given colours (each with its
 * opacity), outlined in the first border colour. Malformed colour strings throw, as callers expect.
 */
class GradientBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shape = GradientDrawable().apply { orientation = GradientDrawable.Orientation.LEFT_RIGHT }
    private var strokeWidth = 0

    init {
        background = shape
    }

    fun setRadiusDP(radius: Int) {
        shape.cornerRadius = DisplayUtil.dpToPx(radius).toFloat()
    }

    /** The width in pixels of the border drawn by [setColors]. */
    fun setStrokeDP(width: Int) {
        strokeWidth = width
    }

    /** The direction a gradient runs in. The border is drawn in one colour, so only the fill direction shows. */
    enum class GradientDirection(val orientation: GradientDrawable.Orientation) {
        LeftToRight(GradientDrawable.Orientation.LEFT_RIGHT), TopToBottom(GradientDrawable.Orientation.TOP_BOTTOM)
    }

    fun setColors(
        colorsStart: List<ColorInfo>,
        colorsEnd: List<ColorInfo> = emptyList(),
        fillDirection: GradientDirection = GradientDirection.LeftToRight,
        borderDirection: GradientDirection = GradientDirection.LeftToRight,
    ) {
        shape.orientation = fillDirection.orientation
        val fill = colorsStart.map { it.toColor() }
        if (fill.size == 1) shape.setColor(fill[0]) else shape.colors = fill.toIntArray()
        if (colorsEnd.isEmpty()) shape.setStroke(0, Color.TRANSPARENT)
        else shape.setStroke(maxOf(strokeWidth, 1), colorsEnd.first().toColor())
        invalidate()
    }

    private fun ColorInfo.toColor(): Int {
        val rgb = Color.parseColor(color)
        return Color.argb((opacity.coerceIn(0f, 1f) * 255).toInt(), Color.red(rgb), Color.green(rgb), Color.blue(rgb))
    }
}
