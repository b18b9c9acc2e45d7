/*
 * Sets end and start listeners on a ViewPropertyAnimator from optional lambdas and returns the
 * animator; setListener replaces any listener set before.
 */
package app.ui.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator

fun ViewPropertyAnimator.setAnimationListener(onEnd: ((Animator) -> Unit)? = null, onStart: ((Animator) -> Unit)? = null) =
    (setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke(animation)
        }

        override fun onAnimationStart(animation: Animator) {
            onStart?.invoke(animation)
        }
    }))
