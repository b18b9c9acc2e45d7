/*
 * Holds a View together with the HeartAnimateConfig used to animate it.
 */
package com.privolor.waveradio.dto.live

import android.view.View

data class BalloonAnimateData(
    val view: View,
    val config: HeartAnimateConfig
)
