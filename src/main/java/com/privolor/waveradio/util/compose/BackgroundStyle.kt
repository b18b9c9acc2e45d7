/*
 * A closed set of background choices: a color resource, a gradient at an angle, or none, each
 * Parcelable through @Parcelize.
 */
package com.privolor.waveradio.util.compose

import android.graphics.Color
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.ui.common.RotationAngle

sealed class BackgroundStyle {

    @Parcelize
    data class ColorResBg(val bgColorRes: Int): BackgroundStyle(), Parcelable

    /**
     * Defaults to two black colors at CW90 when no list or angle is given.
     */
    @Parcelize
    data class GradientBg(val gradientBgList:List<Int> = listOf(Color.BLACK, Color.BLACK), val angle: RotationAngle = RotationAngle.CW90): BackgroundStyle(),Parcelable

    @Parcelize
    object None: BackgroundStyle(), Parcelable
}
