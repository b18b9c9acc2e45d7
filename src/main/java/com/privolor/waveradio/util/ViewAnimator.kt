package com.privolor.waveradio.util

import android.view.ViewGroup
import androidx.transition.TransitionManager

object ViewAnimator {
    /** Animates the next layout change of [view]'s children. */
    fun animateLayoutChanges(view: ViewGroup) = TransitionManager.beginDelayedTransition(view)
}
