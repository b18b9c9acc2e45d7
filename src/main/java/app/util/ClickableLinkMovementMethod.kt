/*
 * Handles taps on clickable spans in a TextView. On press it selects the span under the finger and
 * records the time in instance state. On release it compares the elapsed time with the threshold,
 * writes the result into the widget's tag, then calls the span's onClick. Press and release must
 * reach the same instance in that order, because the release reads the time that the press stored.
 * Touches that miss every span clear the selection and go to LinkMovementMethod, and a companion
 * keeps one lazily created shared instance.
 */
package app.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Tags the widget with "CLICK" or "LONG_CLICK" depending on how long the span was pressed,
 * then forwards the click to the span.
 */
internal class ClickableLinkMovementMethod : LinkMovementMethod() {
    /**
     * Milliseconds. A press lasting at least this long is tagged LONG_CLICK, and the tag is set
     * before onClick runs, so the span can read it.
     */
    private val longClickThreshold: Long = 500
    /**
     * Written on ACTION_DOWN over a span and read on the next ACTION_UP. Every widget that uses
     * the same instance shares it.
     */
    private var lastTouchTime : Long = 0

    override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
        if (event != null) {
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                var x = event.x
                var y = event.y
                if (widget != null) {
                    // Moves the touch point from view coordinates into layout coordinates by
                    // removing padding and adding scroll, so text that has scrolled out of view
                    // still maps to the right offset. Example: a touch at y=120 with 20 top
                    // padding and 40 scrollY becomes layout y=140.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y.toInt())
                    val off = layout.getOffsetForHorizontal(line, x)
                    // Finds the spans that cover the character offset under the finger; only the
                    // first one found is used below.
                    val clickableSpans = buffer?.getSpans(off, off, ClickableSpan::class.java)

                    if (buffer != null && clickableSpans != null) {
                        if (clickableSpans.isNotEmpty()) {
                            when (action) {
                                MotionEvent.ACTION_DOWN -> {
                                    Selection.setSelection(
                                        buffer,
                                        buffer.getSpanStart(clickableSpans[0]),
                                        buffer.getSpanEnd(clickableSpans[0])
                                    )
                                    lastTouchTime = System.currentTimeMillis()
                                }
                                MotionEvent.ACTION_UP -> {
                                    val currentTime = System.currentTimeMillis()
                                    widget.tag = when {
                                        // Example: a press at 1000 ms and a release at 1300 ms
                                        // gives 300 < 500, so CLICK. A release at 1600 ms gives
                                        // 600, so LONG_CLICK.
                                        currentTime - lastTouchTime < longClickThreshold -> "CLICK"
                                        else -> "LONG_CLICK"
                                    }

                                    clickableSpans[0].onClick(widget)
                                }
                            }
                            // Consumes both the press and the release over a span, so the base
                            // class does not handle them as well.
                            return true
                        }
                    }
                    // Reached when no span lies under the finger; clears any selection left by an
                    // earlier press before delegating.
                    Selection.removeSelection(buffer)
                }
            }
        }
        // ACTION_MOVE, ACTION_CANCEL and similar events always go straight to LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        private var INSTANCE: ClickableLinkMovementMethod? = null

        /**
         * Creates the instance on the first call and returns that same one afterwards;
         * setInstance(null) makes the next call create a new one.
         */
        fun getInstance(): ClickableLinkMovementMethod? {
            if (peekInstance() == null) setInstance(ClickableLinkMovementMethod())
            return peekInstance()
        }

        fun peekInstance(): ClickableLinkMovementMethod? {
            return INSTANCE
        }

        fun setInstance(instance: ClickableLinkMovementMethod?) {
            INSTANCE = instance
        }
    }
}
