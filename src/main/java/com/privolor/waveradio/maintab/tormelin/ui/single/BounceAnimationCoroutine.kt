/*
 * Drives a Float Animatable through two springs in turn, and each animateTo suspends until it ends
 * or is cancelled, so the return starts only after the rise.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

// Scales up to 1.2 and then springs back to the normal size.
internal suspend fun Animatable<Float, AnimationVector1D>.BounceAnimationCoroutine() {
    animateTo(
        targetValue = 1.2f,
        animationSpec = spring(stiffness = Spring.StiffnessMedium)
    )
    // Medium-bouncy damping is underdamped, so the value wobbles around 1 before it settles.
    animateTo(
        targetValue = 1f, animationSpec = spring(
            stiffness = Spring.StiffnessLow,
            dampingRatio = Spring.DampingRatioMediumBouncy
        )
    )
}
