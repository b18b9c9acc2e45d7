/*
 * Shows a localized hint that enters from beyond the end edge, bounces into the center, and later
 * slides out past the start edge, then hides and runs an optional callback. showHint sets the text
 * and the parked position at once, posts centerHint for the next frame, and schedules slideOutHint
 * one second after the call. Each move clones the root's current constraints, swaps the hint's
 * horizontal anchors and lets TransitionManager animate the difference. The exit transition's
 * listener hides the root and fires the callback once, whether that transition ends or is
 * cancelled.
 */
package com.privolor.waveradio.live.view.games

import android.content.Context
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.BetHintBinding
import app.util.TextViewStyles

class BetHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the hint layout becomes a child of this view as soon
     * as the view is built.
     */
    private val binding = BetHintBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Returns the result of postDelayed, which is true when the slide-out was queued on the
     * message loop.
     */
    fun showHint(i18nKey: String, callback: (() -> Unit)?): Boolean {
        TextViewStyles.setLocalizedText(binding.betHintTextView, i18nKey)
        // Park the hint just beyond the end edge before it slides in.
        ConstraintSet().apply {
            this.clone(binding.root)
            this.clear(binding.betHintTextView.id, ConstraintSet.START)
            this.clear(binding.betHintTextView.id, ConstraintSet.END)
            this.connect(binding.betHintTextView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }.applyTo(binding.root)
        binding.root.visibility = View.VISIBLE

        // Posting lets the parked constraints be laid out first, so the bounce has an off-screen
        // start position; applied in the same frame, the two constraint sets would merge and no
        // slide-in would show.
        post {
            centerHint(binding)
        }

        // The 1000 ms delay is counted from this call, so it includes the time the bounce takes.
        return postDelayed({ slideOutHint(binding, callback) }, 1000)

    }

    // Bounces the hint into the horizontal center.
    private fun centerHint(binding: BetHintBinding) {
        // The transition must begin before applyTo so that the constraint change below becomes its
        // end state.
        TransitionManager.beginDelayedTransition(
            binding.root,
            AutoTransition().apply {
                interpolator = BounceInterpolator()
            })
        ConstraintSet().apply {
            this.clone(binding.root)
            this.clear(binding.betHintTextView.id, ConstraintSet.START)
            this.clear(binding.betHintTextView.id, ConstraintSet.END)
            // Anchoring both start and end to the parent, with the default bias, places the hint
            // in the horizontal center.
            this.connect(
                binding.betHintTextView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START
            )
            this.connect(
                binding.betHintTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
            )
        }.applyTo(binding.root)
    }


    // Slides the hint out past the start edge, then hides it.
    private fun slideOutHint(binding: BetHintBinding, callback: (() -> Unit)?) {

        TransitionManager.beginDelayedTransition(binding.root,
            AutoTransition().apply {
                addListener(HideTransitionListener(binding, callback))
            })
        ConstraintSet().apply {
            this.clone(binding.root)
            this.clear(binding.betHintTextView.id, ConstraintSet.START)
            this.clear(binding.betHintTextView.id, ConstraintSet.END)
            // Tying the hint's end to the parent's start puts the whole view just past the start
            // edge.
            this.connect(
                binding.betHintTextView.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )
        }.applyTo(binding.root)
    }

    private class HideTransitionListener(
        private val binding: BetHintBinding, private val callback: (() -> Unit)?
    ) : Transition.TransitionListener {

        /**
         * Set by whichever of end or cancel fires first, so a second callback neither hides the
         * root again nor runs the callback twice.
         */
        private var finished = false

        override fun onTransitionStart(transition: Transition) {}

        override fun onTransitionEnd(transition: Transition) {
            if (finished) return
            finished = true
            binding.root.visibility = View.INVISIBLE
            callback?.invoke()
        }

        override fun onTransitionCancel(transition: Transition) {
            if (finished) return
            finished = true
            binding.root.visibility = View.INVISIBLE
            callback?.invoke()
        }

        override fun onTransitionPause(transition: Transition) {}

        override fun onTransitionResume(transition: Transition) {}
    }
}
