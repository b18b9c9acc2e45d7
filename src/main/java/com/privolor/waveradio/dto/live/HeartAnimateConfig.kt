/*
 * Describes a heart animation as a pair of scaleX/scaleY keyframe holders, a pixel size, an
 * optional avatar URI, and duration, drawable and interpolator lists. Those lists default to the
 * shared values in LikeCountKt. The two subtypes differ only in their scale curve, their size and
 * whether an avatar URI is set.
 */
package com.privolor.waveradio.dto.live

import android.animation.Keyframe
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.net.Uri
import app.display.DisplayUtil

/**
 * 点赞动画的配置
 */
sealed class HeartAnimateConfig(
        val scaleXYValuesHolder: Pair<PropertyValuesHolder, PropertyValuesHolder>,
        val size: Int,
        val userAvatarUrl: Uri? = null,
        val duration: Long = animateDuration,
        val heartDrawables: List<Int> = sHeartDrawable,
        val interpolatorList: List<TimeInterpolator> = sInterpolatorList
) {


    /**
     * 用户点赞
     */
    object SmallHeart : HeartAnimateConfig(
            getScaleValuesHolder("scaleX", 1.2f, 0.8f) to getScaleValuesHolder("scaleY", 1.2f, 0.8f),
            DisplayUtil.dpToPx(20)
    )

    /**
     * 用户头像点赞
     */
    class UserAvatarHeart(url: Uri) : HeartAnimateConfig(
            getScaleValuesHolder("scaleX", 1f, 0.5f) to getScaleValuesHolder("scaleY", 1f, 0.5f),
            DisplayUtil.dpToPx(56),
            url
    )


    companion object {

        /**
         * Builds a four-keyframe curve over the animation fraction: start at 0, center at 0.25,
         * end at 0.75, and end again at 1. For SmallHeart this scales 1 to 1.2 to 0.8, then holds
         * 0.8 for the last quarter.
         */
        fun getScaleValuesHolder(
                propertyName: String,
                center: Float,
                end: Float,
                start: Float = 1f
        ): PropertyValuesHolder {
            val keyframe1 = Keyframe.ofFloat(0f, start)
            val keyframe2 = Keyframe.ofFloat(.25f, center)
            val keyframe3 = Keyframe.ofFloat(.75f, end)
            // Repeating end keeps the value still over the final quarter.
            val keyframe4 = Keyframe.ofFloat(1f, end)
            val holder = PropertyValuesHolder.ofKeyframe(
                    propertyName, keyframe1, keyframe2, keyframe3, keyframe4
            )
            return holder
        }

    }


}
