/*
 * Dims the whole screen with a translucent mask, cuts a rounded see-through hole over a target
 * view, and adds a close button plus an arrow-and-text tip beside that hole. The target's bounds
 * are read once, during construction, so the target must already be laid out by then. The tip is
 * placed after a post, once child heights are known, and close clicks go to the caller's callback.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.display.DisplayUtil

class GuideOverlayView(
    context: Context,
    private val data: Data,
    private val onCloseClicked: () -> Unit
) : FrameLayout(context) {

    /**
     * Describes what to highlight: cornerRadius rounds the hole, and atEdge pushes the close
     * button lower (58dp instead of 24dp from the top).
     */
    data class Data(
        val targetView: View,
        val guideContent: GuideContent,
        val cornerRadius: Float,
        val atEdge: Boolean
    )

    data class GuideContent(
        val text: String,
        val arrowResourceId: Int,
        val arrowDirection: ArrowDirection,
        val gapBetweenTargetAndArrow: Float = DisplayUtil.dpToPx(4).toFloat(),
        val gapBetweenArrowAndText: Float = DisplayUtil.dpToPx(4).toFloat()
    ) {
        enum class ArrowDirection {
            Left, Right, Top, Bottom
        }
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_guide_mask)
        style = Paint.Style.FILL
    }

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val targetRect = RectF()
    /**
     * Shared by the close button and the tip text so both keep the same end inset.
     */
    private val endMargin: Int = DisplayUtil.dpToPx(24)

    init {
        id = R.id.guide_overlay_view
        // FrameLayout skips onDraw by default; without this the mask and hole would never be
        // drawn.
        setWillNotDraw(false)
        // Being clickable makes the overlay consume touches, so views beneath it are not tapped
        // while the guide shows.
        isClickable = true
        isFocusable = true

        updateTargetRect()
        addCloseButton()
        setupGuideTip(data.guideContent)

    }

    private fun updateTargetRect() {
        val location = IntArray(2)
        val targetView = data.targetView

        // Window coordinates are used as-is as this view's drawing coordinates, and the rect is
        // not refreshed if the target later moves or resizes.
        targetView.getLocationInWindow(location)

        targetRect.set(
            location[0].toFloat(),
            location[1].toFloat(),
            (location[0] + targetView.width).toFloat(),
            (location[1] + targetView.height).toFloat()
        )
    }

    private fun addCloseButton() {
        val closeButton = ImageView(context).apply {
            setImageResource(R.drawable.ic_guide_close)
            contentDescription = "close"
            setOnClickListener { onCloseButtonClicked() }
        }

        val margin = DisplayUtil.dpToPx(if (data.atEdge) 58 else 24)

        val layoutParams = LayoutParams(
            DisplayUtil.dpToPx(24),
            DisplayUtil.dpToPx(24)
        ).apply {
            gravity = Gravity.END or Gravity.TOP
            topMargin = margin
            marginEnd = endMargin
        }

        addView(closeButton, layoutParams)
    }

    private fun onCloseButtonClicked() {
        onCloseClicked()
    }

    private fun positionGuide(
        guideContent: GuideContent,
        guideArrow: ImageView,
        guideText: TextView
    ) {
        // Only the y of the text is set here; its x stays where the end-aligned layout put it.
        when (guideContent.arrowDirection) {
            GuideContent.ArrowDirection.Bottom -> {
                // The arrow starts right of the target at its vertical center; e.g. right 300,
                // centerY 500, gap 8 and arrow height 40 put the arrow at (308, 500) and the text
                // at y 548.
                val arrowX = targetRect.right + guideContent.gapBetweenTargetAndArrow
                val arrowY = targetRect.centerY()

                guideArrow.x = arrowX
                guideArrow.y = arrowY

                val textY = arrowY + guideArrow.height + guideContent.gapBetweenArrowAndText
                guideText.y = textY
            }

            GuideContent.ArrowDirection.Top -> {
                val arrowX = targetRect.right + guideContent.gapBetweenTargetAndArrow

                // The arrow is lifted by its own height so its bottom meets the target's center
                // line; with the numbers above and a text height of 60, the arrow y is 460 and the
                // text y is 392.
                val arrowY = targetRect.centerY() - guideArrow.height

                guideArrow.x = arrowX
                guideArrow.y = arrowY

                val textY = arrowY - guideText.height - guideContent.gapBetweenArrowAndText
                guideText.y = textY
            }
            else -> {}
        }
    }

    private fun setupGuideTip(content: GuideContent) {
        val guideArrow = ImageView(context).apply {
            setImageResource(content.arrowResourceId)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }

        val guideText = TextView(context).apply {
            text = content.text
            setTextColor(Color.WHITE)
            textSize = 14f
            isSingleLine = false
            ellipsize = null

            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
                marginEnd = endMargin
            }
        }

        addView(guideArrow)
        addView(guideText)

        // Position the tip once the views have been measured
        post {
            positionGuide(content, guideArrow, guideText)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawing into an offscreen layer lets CLEAR erase only the mask's own pixels; restoring
        // composites the layer, leaving the hole transparent over the content below.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        canvas.drawRoundRect(
            targetRect,
            data.cornerRadius,
            data.cornerRadius,
            clearPaint
        )

        canvas.restoreToCount(saveCount)
    }
}
