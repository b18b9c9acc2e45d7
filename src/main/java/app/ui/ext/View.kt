/*
 * Kotlin extensions for fading, showing and hiding views, adjusting margins and layout size, and
 * reading a view's visible and hit rectangles. The rectangle getters accept a null view and then
 * return an empty Rect.
 */
package app.ui.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

fun View.animateAlpha(from: Float?, to: Float?, duration: Long) {
    // A null from or to counts as 0f, so animateAlpha(null, null, d) leaves the view fully
    // transparent.
    alpha = from ?: 0f
    clearAnimation()
    animate().alpha(to ?: 0f).setDuration(duration).start()
}
fun View.setMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        marginStart = start ?: marginStart
        topMargin = top ?: topMargin
        marginEnd = end ?: marginEnd
        bottomMargin = bottom ?: bottomMargin
        layoutParams = this
    }
}
val View?.globalVisibleRect: Rect
    get() = Rect().apply { this@globalVisibleRect?.getGlobalVisibleRect(this) }

val View?.hitRect: Rect
    get() = Rect().apply { this@hitRect?.getHitRect(this) }

val View?.localVisibleRect: Rect
    get() = Rect().apply {
        this@localVisibleRect?.getLocalVisibleRect(this)
    }

fun View?.isRectVisible(): Boolean = this != null && globalVisibleRect != localVisibleRect

fun View?.isVisible(): Boolean = this != null && this.visibility == View.VISIBLE

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.resetLayout() {
    setMargins(0,0,0,0)
    setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.setLayoutSize(width: Int, height: Int) {
    layoutParams.width = width
    layoutParams.height = height
}

fun View.toggleWithFade() {
    // A visible view fades from 1 to 0 and is set GONE when the fade ends. An invisible or gone
    // view is made visible at once and fades from 0 to 1.
    val show = visibility == View.VISIBLE
    val fade: ObjectAnimator = if (show) {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
    } else {
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
    }
    fade.duration = ViewConfiguration.getDoubleTapTimeout().toLong()
    if (show) {
        fade.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                makeGone()
            }
        })
    } else {
        makeVisible()
    }
    fade.start()
}
