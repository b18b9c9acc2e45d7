/*
 * Shows a centered loading indicator that fills its frame. On Android 10 (API 29) and later the
 * indicator is a FrameAnimationView of 48 wave drawables; on older releases it is the platform's
 * indeterminate ProgressBar. The choice is made once in init, so the single child never changes
 * after construction.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.display.DisplayUtil
import app.util.dpToPx
import com.privolor.waveradio.R

class LoadingAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // An empty listener makes the view clickable.
        setOnClickListener { }
        // VERSION_CODES.Q is API level 29, so only devices from Android 10 up get the frame
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            addView(createAnimatedFrame(context))
        } else {
            addView(createProgressSpinner(context))
        }
    }

    /**
     * The animation is 54 by 31 dp, converted with the context's dpToPx. The drawable list runs
     * from wave_frame_00000 to wave_frame_00047 in numeric order, 48 entries in all.
     */
    private fun createAnimatedFrame(context : Context): FrameAnimationView {
        val frameW = context.dpToPx(54)
        val frameH = context.dpToPx(31)
        return FrameAnimationView(
            context,
            25, frameW, frameH,
            listOf(
                R.drawable.wave_frame_00000,
                R.drawable.wave_frame_00001,
                R.drawable.wave_frame_00002,
                R.drawable.wave_frame_00003,
                R.drawable.wave_frame_00004,
                R.drawable.wave_frame_00005,
                R.drawable.wave_frame_00006,
                R.drawable.wave_frame_00007,
                R.drawable.wave_frame_00008,
                R.drawable.wave_frame_00009,
                R.drawable.wave_frame_00010,
                R.drawable.wave_frame_00011,
                R.drawable.wave_frame_00012,
                R.drawable.wave_frame_00013,
                R.drawable.wave_frame_00014,
                R.drawable.wave_frame_00015,
                R.drawable.wave_frame_00016,
                R.drawable.wave_frame_00017,
                R.drawable.wave_frame_00018,
                R.drawable.wave_frame_00019,
                R.drawable.wave_frame_00020,
                R.drawable.wave_frame_00021,
                R.drawable.wave_frame_00022,
                R.drawable.wave_frame_00023,
                R.drawable.wave_frame_00024,
                R.drawable.wave_frame_00025,
                R.drawable.wave_frame_00026,
                R.drawable.wave_frame_00027,
                R.drawable.wave_frame_00028,
                R.drawable.wave_frame_00029,
                R.drawable.wave_frame_00030,
                R.drawable.wave_frame_00031,
                R.drawable.wave_frame_00032,
                R.drawable.wave_frame_00033,
                R.drawable.wave_frame_00034,
                R.drawable.wave_frame_00035,
                R.drawable.wave_frame_00036,
                R.drawable.wave_frame_00037,
                R.drawable.wave_frame_00038,
                R.drawable.wave_frame_00039,
                R.drawable.wave_frame_00040,
                R.drawable.wave_frame_00041,
                R.drawable.wave_frame_00042,
                R.drawable.wave_frame_00043,
                R.drawable.wave_frame_00044,
                R.drawable.wave_frame_00045,
                R.drawable.wave_frame_00046,
                R.drawable.wave_frame_00047
            )
        ).apply {
            replayTimes = -1
            // The 54 by 31 dp size is repeated here through DisplayUtil.dpToPx instead of the
            // context extension, so a resize has to change both places. Gravity.CENTER centers the
            // animation inside this frame.
            layoutParams = FrameLayout.LayoutParams(
                DisplayUtil.dpToPx(54),
                DisplayUtil.dpToPx(31),
                Gravity.CENTER
            )
        }
    }

    /**
     * The fallback spinner wraps its content, so it keeps the platform's default spinner size, and
     * it is centered like the animation.
     */
    private fun createProgressSpinner(context : Context): ProgressBar {
        return ProgressBar(context).apply {
            isIndeterminate = true
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }
    }
}
