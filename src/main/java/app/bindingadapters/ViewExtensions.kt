/*
 * Holds view helpers shared by screens. Some handle window insets: they pad a view by, or hand a
 * callback, the combined system-bar, cutout and keyboard insets, then consume them. Others are a
 * click listener that drops quick repeats, alpha, move and pulse animations, and background and
 * margin setters. observeMaskData waits for the next global layout, then reads the view's measured
 * size and window position. It delivers them once as a Single. The fade helpers write the final
 * alpha and visibility only in the end callback, so onComplete runs after the view's state is
 * settled.
 */
package app.bindingadapters

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding

import app.display.DisplayUtil

import logging.Logger

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Each dispatch replaces the view's padding with the combined insets and then calls onInsets with
 * them.
 */
fun View.applyWindowInsetsListener(onInsets: ((Insets) -> Unit)? = null) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        windowInsets.handleWindowInsets(onInsets, v)
    }
}

fun View.setDebouncedClickListener(
    duration: Long = 500L,
    action: () -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // Compares against the time of the last accepted click. With the 500 ms default, a tap
            // 300 ms after an accepted one is dropped and one 600 ms after it runs.
            if (SystemClock.elapsedRealtime() - lastClickTime < duration) return
            action()
            // The time is taken after action returns, so the window is measured from when the
            // action finished.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Runs apply on API 35 and later, otherwise fallback if one is given. On older devices with no
 * fallback, nothing runs.
 */
fun runOnApi35OrFallback(fallback: (() -> Unit)? = null, apply: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
        apply.invoke()
    else {
        fallback?.invoke()
    }
}


/**
 * Unlike applyWindowInsetsListener, this sets no padding; the caller decides how the insets are
 * applied to the root.
 */
fun ViewBinding.applySystemInsetsToRoot(systemInsets: (Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(root) { v, windowInsets ->
        val insets = windowInsets.getSystemBarsAndImeInsets()
        systemInsets(insets)
        // Consuming the insets stops them from being dispatched on to the root's children.
        WindowInsetsCompat.CONSUMED
    }
}

private fun WindowInsetsCompat.handleWindowInsets(
    onInsets: ((Insets) -> Unit)?,
    v: View
): WindowInsetsCompat {
    val insets = getSystemBarsAndImeInsets()
    v.updatePadding(
        left = insets.left,
        top = insets.top,
        right = insets.right,
        bottom = insets.bottom
    )
    // Callback برای کنترل اضافه
    onInsets?.invoke(insets)
    Logger.log("${v.javaClass.simpleName}, insets: $insets")
    return WindowInsetsCompat.CONSUMED
}

/**
 * Unions the three inset types, so each side holds the largest of them. With the keyboard open,
 * bottom is the keyboard height rather than the navigation bar's.
 */
fun WindowInsetsCompat.getSystemBarsAndImeInsets() =
    getInsets(
        WindowInsetsCompat.Type.systemBars()
                or WindowInsetsCompat.Type.displayCutout()
                or WindowInsetsCompat.Type.ime()
    )


fun View.fadeIn(
    duration: Long,
    startOffset: Long = 0L,
    from: Float = 0f,
    to: Float = 1f,
    onComplete: (() -> Unit)? = null
) {

    // AlphaAnimation changes only how the view is drawn, not its alpha property, which is why the
    // end callback writes alpha and visibility itself.
    val animation = AlphaAnimation(from, to).apply {
        this.duration = duration
        this.startOffset = startOffset
    }

    AnimationSet(true).apply {
        addAnimation(animation)
        this@fadeIn.startAnimation(this)
        // Alpha is set to 1 after the animation starts so the animated alpha shows in full;
        // onAnimationEnd sets it to the target value and makes the view visible.
        this@fadeIn.alpha = 1f
    }.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            this@fadeIn.alpha = to
            this@fadeIn.visibility = View.VISIBLE
            onComplete?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    })


}

fun View.fadeOut(
    duration: Long,
    startOffset: Long = 0L,
    from: Float = 1f,
    to: Float = 0f,
    onComplete: (() -> Unit)? = null
) {
    val animation = AlphaAnimation(from, to).apply {
        this.duration = duration
        this.startOffset = startOffset
    }
    AnimationSet(true).apply {
        addAnimation(animation)
        this@fadeOut.startAnimation(this)
    }.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        // INVISIBLE rather than GONE, so the faded view keeps its space in the layout.
        override fun onAnimationEnd(animation: Animation?) {
            this@fadeOut.alpha = to
            this@fadeOut.visibility = View.INVISIBLE
            onComplete?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {}

    })

}


fun View.observeMaskData(radiusDp: Int = 0): Single<MaskData> {
    val singleSubject = SingleSubject.create<MaskData>()
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed at once so only the first layout pass after the call emits. Later layouts
            // are not reported.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            val width = this@observeMaskData.measuredWidth
            val height = this@observeMaskData.measuredHeight
            val location = IntArray(2)
            getLocationInWindow(location)
            Logger.log("maskData w ,h: $width,$height and position = ${location[0]},${location[1]}")
            // A radiusDp of 0 means half the measured width, so a 120 px wide view gets a radius
            // of 60.
            val radiusPx = if (radiusDp == 0) (width / 2).toFloat() else DisplayUtil.dpToPx(radiusDp).toFloat()
            singleSubject.onSuccess(
                MaskData(
                    x = location[0].toFloat(),
                    y = location[1].toFloat(),
                    width = width,
                    height = height,
                    radius = radiusPx
                )
            )
        }
    })
    return singleSubject.subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())

}

fun View.animateMove(toX: Float, toY: Float, duration: Long = 0, onEnd: (() -> Unit)? = null) {
    // x and y are the view's absolute position properties, not offsets. A duration of 0 moves it
    // at once and still runs onEnd.
    animate().x(toX).y(toY).setDuration(duration)
        .withEndAction { onEnd?.invoke() }.start()
}

fun View.startPulseAnimation(fromScale: Float, toScale: Float, duration: Long = 1_000L) {
    // The pivot is the view's centre, so it scales in place. INFINITE with REVERSE swings between
    // the two scales until the animation is cleared.
    val scale = ScaleAnimation(
        fromScale, toScale, // عرض
        fromScale, toScale, // ارتفاع
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        this.duration = duration
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
    }
    startAnimation(scale)
}

fun View.setRoundedBackground(@ColorRes colorResId: Int, radiusDp: Int) {
    val shape = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        cornerRadius = DisplayUtil.dpToPx(radiusDp).toFloat()
    }
    try {
        shape.setColor(ContextCompat.getColor(context, colorResId))
    } catch (e: IllegalArgumentException) {
        Logger.error("parse color fail, color: ${shape.color}")
    }
    background = shape
}

fun View.setMargins(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null,
) {
    // Returns without change when the layout params are null or carry no margins.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // A null argument keeps that side's current margin, so setMargins(top = 8) changes only the
    // top.
    params.setMargins(
        left ?: params.leftMargin,
        top ?: params.topMargin,
        right ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    layoutParams = params
}
