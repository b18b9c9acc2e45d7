/*
 * Draws one line of text in up to three passes on the same baseline: an optional shadow, a stroked
 * outline, then a solid fill, each with its own paint. setData stores the Data, sets up only the
 * fill paint and requests layout. onMeasure then measures the text with the fill paint, sizes the
 * view with a margin based on the stroke, and works out the draw origin. Only after that does it
 * set up the stroke and shadow paints, because the vertical gradient needs the baseline it just
 * computed. onDraw reads the textX/textY that onMeasure wrote, and with no data the view measures
 * like a plain View and draws nothing.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.display.DisplayUtil

class GradientStrokeTextView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * All appearance inputs; sp and dp sizes are turned into pixels through DisplayUtil when the
     * paints are set up, and skewX becomes textSkewX on every paint.
     */
    data class Data(
        val text: String,
        val typeface: Typeface,
        @param:ColorInt val textColor: Int,
        val textSizeSp: Int,
        val strokeWidthDp: Int,
        val gradientData: GradientData,
        val skewX: Float = 0F,
        val shadowData: ShadowData? = null
    )

    /**
     * Selects how the outline is coloured: one colour, or a vertical gradient from startColor to
     * endColor.
     */
    sealed class GradientData {
        data class Solid(@param:ColorInt val color: Int) : GradientData()
        data class TopToBottom(
            @param:ColorInt val startColor: Int,
            @param:ColorInt val endColor: Int
        ) :
            GradientData()
    }

    /**
     * radius is passed to the shadow layer unchanged, while dx and dy are dp values converted to
     * pixels.
     */
    data class ShadowData(val radius: Float, val dx: Int, val dy: Int, @param:ColorInt val color: Int)

    private val fillPaint = TextPaint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    /**
     * A stroke paint, so the shadow follows the outline rather than the filled glyphs.
     */
    private val shadowPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    private val textBounds = Rect()
    /**
     * While null, onDraw draws nothing and onMeasure falls back to the default View measuring.
     */
    private var data: Data? = null

    /**
     * Baseline origin written by onMeasure and read by onDraw and by the gradient end point, so
     * drawing before the first measure uses 0,0.
     */
    private var textX: Float = 0F
    private var textY: Float = 0F

    private var padding: Int = 0

    fun setData(data: Data) {
        this.data = data
        setPaint(data)
        requestLayout()
    }

    /**
     * Only drops the data; the paints keep their last settings until the next setData and measure.
     */
    fun clearData() {
        data = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearData()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        data?.let { data ->
            val text = data.text
            // Paint order sets stacking: the fill is drawn last so it covers the inner half of the
            // outline, and the shadow sits beneath both.
            if (data.shadowData != null) drawText(canvas, text, shadowPaint)
            drawText(canvas, text, strokePaint)
            drawText(canvas, text, fillPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        data?.let { data ->
            requireNotNull(data)
            val (text, endIndex) = data.text to data.text.length
            fillPaint.getTextBounds(text, 0, endIndex, textBounds)

            // Leave room around the text for the stroke on every side
            padding = DisplayUtil.dpToPx(data.strokeWidthDp + 2)
            // Example: with strokeWidthDp 3 the margin is dpToPx(5) on each side, added twice to
            // each text dimension.
            val desiredWidth = textBounds.width() + padding * 2
            val desiredHeight = textBounds.height() + padding * 2

            val measuredWidth = resolveSize(desiredWidth, widthMeasureSpec)
            val measuredHeight = resolveSize(desiredHeight, heightMeasureSpec)
            setMeasuredDimension(measuredWidth, measuredHeight)

            // Bounds are relative to the baseline origin, with top negative, so textY works out to
            // padding minus top. Example: top -40 and bottom 10 give height 50 and textY = padding
            // + 40, which puts the glyph tops at the padding line.
            textX = padding.toFloat() - textBounds.left
            textY = textBounds.height() + padding.toFloat() - textBounds.bottom

            // The stroke and shadow paints get their size, width and typeface only here, after
            // textY is known, so they stay unset until the first measure with data.
            setStokeGradient(data)
            if (data.shadowData != null) setShadow(data)
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun drawText(canvas: Canvas, text: String, paint: Paint) {
        canvas.drawText(text, textX, textY, paint)
    }

    /**
     * EXACTLY returns the spec size; AT_MOST and UNSPECIFIED both return the desired size as is.
     */
    @JvmName("resolveMeasuredSize")
    private fun resolveSize(defaultSize: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        return when (mode) {
            MeasureSpec.EXACTLY -> size
            else -> defaultSize
        }
    }

    /**
     * Shared setup for the stroke and shadow paints, including the stroke width; the fill paint
     * gets its own setup in setPaint, which has no stroke width.
     */
    private fun applyTextData(paint: Paint, data: Data) {
        paint.textSize = DisplayUtil.spToPx(data.textSizeSp).toFloat()
        paint.strokeWidth = DisplayUtil.dpToPx(data.strokeWidthDp).toFloat()
        paint.typeface = data.typeface
        paint.textSkewX = data.skewX
    }

    /**
     * Sets up only the fill paint, which is the paint onMeasure measures with, so it must be ready
     * before layout runs.
     */
    private fun setPaint(data: Data) {
        fillPaint.color = data.textColor
        fillPaint.textSize = DisplayUtil.spToPx(data.textSizeSp).toFloat()
        fillPaint.typeface = data.typeface
        fillPaint.textSkewX = data.skewX
    }

    private fun setShadow(data: Data) {
        // The check lets shadowData be used as non-null below and fails fast if it is absent.
        requireNotNull(data.shadowData)
        applyTextData(shadowPaint, data)
        val shadowData = data.shadowData
        shadowPaint.setShadowLayer(
            shadowData.radius,
            DisplayUtil.dpToPx(shadowData.dx).toFloat(),
            DisplayUtil.dpToPx(shadowData.dy).toFloat(),
            shadowData.color
        )
    }

    private fun setStokeGradient(data: Data) {
        applyTextData(strokePaint, data)
        when (val gradientData = data.gradientData) {
            is GradientData.TopToBottom -> {
                // Runs from y=0 to textY+10 in view pixels, and CLAMP holds the end colour beyond
                // that. Example: with textY 60 the blend spans 0 to 70, so descenders below that
                // point take endColor.
                strokePaint.shader = LinearGradient(
                    0f, 0f,
                    0f, textY + 10,
                    gradientData.startColor,
                    gradientData.endColor,
                    Shader.TileMode.CLAMP
                )
            }
            is GradientData.Solid -> {
                // The Solid case clears any shader from an earlier TopToBottom call and sets
                // the color.
                strokePaint.shader = null
                strokePaint.color = gradientData.color
            }
        }
    }
}
