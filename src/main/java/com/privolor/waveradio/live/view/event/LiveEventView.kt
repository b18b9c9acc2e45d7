package com.privolor.waveradio.live.view.event

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The live room's event banner area. */
class LiveEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
