/*
 * Supplies the shared defaults for HeartAnimateConfig: a 2400 duration, six heart drawable ids and
 * three interpolators. The interpolator instances are created once and shared by every config that
 * keeps the defaults.
 */
@file:JvmName("LikeCountKt")

package com.privolor.waveradio.dto.live

import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.privolor.waveradio.R

internal const val animateDuration = 2400L

internal val sHeartDrawable: List<Int> = listOf(
        R.drawable.ico_performer_animate_heart_1,
        R.drawable.ico_performer_animate_heart_2,
        R.drawable.ico_performer_animate_heart_3,
        R.drawable.ico_performer_animate_heart_4,
        R.drawable.ico_performer_animate_heart_5,
        R.drawable.ico_performer_animate_heart_6
)

/**
 * BaseInterpolator implements TimeInterpolator, so through List covariance this list fits
 * HeartAnimateConfig's List<TimeInterpolator> default.
 */
internal val sInterpolatorList: List<BaseInterpolator> = listOf(
        AccelerateInterpolator(), LinearInterpolator(), DecelerateInterpolator()
)
