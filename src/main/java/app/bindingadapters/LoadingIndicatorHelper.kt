/*
 * Builds, on first use, either a frame-animation view or a static image view sized 56 dp square,
 * and places it in a FrameLayout. Both views are created lazily from the stored context and then
 * cached, so the same instance is reused across attachTo calls. After the lifecycle owner is
 * destroyed the context is cleared; views created earlier stay usable, but views not yet created
 * resolve to null and attachTo then does nothing.
 */
package app.bindingadapters

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.display.DisplayUtil
import app.util.dpToPx
import com.privolor.waveradio.util.customview.FrameAnimationView

/**
 * Puts a looping frame animation, or a static placeholder image, into a container.
 */
class LoadingIndicatorHelper(
    context: Context?,
) : DefaultLifecycleObserver {

    private var showPlaceholder: Boolean = false

    private var context: Context? = context

    /**
     * Falls back to DisplayUtil for the pixel size when the context is already gone; both
     * dimensions are equal.
     */
    private val sizeLazy = lazy {
        val context = this.context
        val targetsize = if (context != null) {
            context.dpToPx(56)
        } else {
            DisplayUtil.dpToPx(56)
        }
        Pair(targetsize, targetsize)
    }

    private fun getSizePair(): Pair<Int, Int> = sizeLazy.value

    private val animationLazy = lazy {
        val context = this.context
        if (context != null) {
            val framePics: MutableList<Int> = ArrayList()

            // Looks up drawables named create_btn_00 up to create_btn_107 by name. The two-digit
            // padding only affects indices below 10, and a name that is not found yields id 0.
            for (index in 0 until 108) {
                val indexStr = String.format("%02d", index)
                val drawId = context.resources.getIdentifier(
                    "create_btn_$indexStr",
                    "drawable",
                    context.packageName
                )
                framePics.add(drawId)
            }

            FrameAnimationView(
                this.context,
                24,
                getSizePair().first,
                getSizePair().second,
                framePics
            ).apply {
                setReplayTimes(-1)
                setAnimationDelayTime(3000)
                stop()
            }
        } else {
            null
        }
    }

    private fun getAnimationView(): FrameAnimationView? = animationLazy.value

    private val placeholderLazy = lazy {
        val context = this.context
        if (context != null) {
            ImageView(context).apply {
                this.layoutParams = FrameLayout.LayoutParams(
                    getSizePair().first,
                    getSizePair().second,
                    Gravity.CENTER
                )
                this.setImageResource(2131232240)
            }
        } else {
            null
        }
    }

    private fun getPlaceholderView(): ImageView? = placeholderLazy.value

    fun attachTo(group: FrameLayout, startAnim: Boolean) {
        if (showPlaceholder) {
            getPlaceholderView()?.let {
                // Adds the view only to an empty container, so repeated calls with the same group
                // neither duplicate it nor replace content that is already there.
                if (group.childCount == 0) {
                    group.addView(it)
                }
            }
        } else {
            getAnimationView()?.let {
                if (group.childCount == 0) {
                    group.addView(it)
                }
                // Runs on every call, even when the view was already attached, so callers can
                // switch the animation on or off through startAnim.
                if (startAnim) {
                    it.restart()
                } else {
                    it.stop()
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        this.context = null
    }
}
