/*
 * Plays a red-versus-blue card result sequence inside a ConstraintLayout, or shows a bet hint in
 * its place. The result path fades the duel panel in, then slides the two result images toward a
 * frame-by-frame vs animation. It plays that animation, hides the card backs 800 ms later, and
 * after another 800 ms fades the panel out and calls the end callback. Each stage is chained
 * through transition listeners, post and postDelayed, sharing the inflated binding and one lazily
 * built vsAnimation. Boolean returns come from View.post and report whether the first step was
 * queued.
 */
package com.privolor.waveradio.live.view.games.redblue

import android.content.Context
import android.transition.AutoTransition
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.FrameAnimationView
import app.ui.binding.BetHintLayoutBinding
import app.display.DisplayUtil
import app.util.dpToPx

class RedBlueGameResultAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Selects both the starting state that fadeContainer forces and the target state that
     * applyFadeTransition sets.
     */
    enum class FadeType {
        FadeIn,
        FadeOut
    }

    //region view binding
    private val binding = BetHintLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    //endregion

    //region View
    private val vsAnimation by lazy { context.dpToPx(175).run {
        // Built only on first use, stopped, and passed 30 and the pixel value of 175 dp twice; the
        // instance is reused by every later showResult call.
        FrameAnimationView(context, 30, this, this,
            List(30) {
                // Resolves drawables by name for indices 0 through 29; getIdentifier yields 0 when
                // a name is not found.
                resources.getIdentifier(
                    "poken_vs_$it",
                    "drawable",
                    context.packageName
                )
            }
        ).apply { stop() }
    }}
    //endregion

    //region show bet hint
    fun showBetHint(i18nKey: String, callback: (() -> Unit)?): Boolean {
        // The duel panel is hidden so only the hint shows; the return value is whatever showHint
        // reports.
        binding.duelResultContainer.visibility = INVISIBLE
        binding.betHintView.visibility = VISIBLE
        return binding.betHintView.showHint(i18nKey, callback)
    }
//endregion

    //region show result
    fun showResult(redResult: RedBlueGameView.PokerResult, blueResult: RedBlueGameView.PokerResult, endCallback: () -> Unit): Boolean {
        binding.betHintView.visibility = INVISIBLE

        // All four images start transparent so the fade-in shows an empty panel; moveCardsToVs
        // sets them back to 1 inside its transition.
        binding.redPokerResultImageView.alpha = 0f
        binding.redPokerBackView.alpha = 0f
        binding.bluePokerResultImageView.alpha = 0f
        binding.bluePokerBackView.alpha = 0f
        return fadeContainer(FadeType.FadeIn) {
            binding.redPokerResultImageView.setImageDrawable(redResult.toDrawable(context))
            binding.bluePokerResultImageView.setImageDrawable(blueResult.toDrawable(context))
            startRevealAnimation {
                // The frame view is attached only once, and later results reuse the already
                // attached child.
                if (binding.vsAnimationView.childCount == 0) {
                    binding.vsAnimationView.addView(vsAnimation)
                }
                vsAnimation.setReplayTimes(1)
                vsAnimation.restart()
                binding.vsAnimationView.alpha = 1f
                // The card backs are hidden 800 ms after the reveal transition ends or is
                // cancelled.
                postDelayed(
                    { hideCardBacks(binding, endCallback) },
                    800L
                )
            }
        }
    }

    private fun hideCardBacks(binding: BetHintLayoutBinding, endCallback: () -> Unit) {
        playHideAnimation(binding.redPokerBackView) {}
        playHideAnimation(binding.bluePokerBackView) {}
        // fadeOutVs is scheduled on a fixed 800 ms delay, not on the end of the hide animations.
        postDelayed(
            { fadeOutVs(binding, endCallback) },
            800L
        )
    }

    private fun fadeOutVs(binding: BetHintLayoutBinding, endCallback: () -> Unit) {
        fadeContainer(FadeType.FadeOut) {
            // The caller is notified when the fade-out ends or is cancelled, before the vs
            // animation is stopped and hidden.
            endCallback()
            vsAnimation.stop()
            binding.vsAnimationView.alpha = 0f
        }
    }
//endregion

    //region animation helper
    private fun playHideAnimation(view: View, callback: () -> Unit) { AnimationUtils.loadAnimation(
        view.context,
        R.anim.poker_deal_hide
    ).apply {
        // The listener is attached after starting; on end it runs the callback and sets the view
        // to GONE, which startRevealAnimation undoes with VISIBLE.
        view.startAnimation(this)
        this.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationEnd(animation: Animation) {
                callback()
                view.visibility = GONE
            }
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
        })
    }}


    /**
     * Places both result images at their start offsets without animation, then posts the move so
     * this layout is applied before the animated change begins.
     */
    private fun startRevealAnimation(callback: () -> Unit): Boolean {
        binding.redPokerBackView.visibility = VISIBLE
        binding.bluePokerBackView.visibility = VISIBLE
        val redPokerResultImageView = binding.redPokerResultImageView
        val vsAnimationView = binding.vsAnimationView
        val bluePokerResultImageView = binding.bluePokerResultImageView
        val set = ConstraintSet()
        set.clone(binding.duelResultContainer)
        // Red's end sits 127 dp inside the vs frame's end edge, and blue's start sits 147 dp past
        // its start edge.
        set.connect(redPokerResultImageView.id,ConstraintSet.END,vsAnimationView.id,ConstraintSet.END,DisplayUtil.dpToPx(127))
        set.connect(bluePokerResultImageView.id,ConstraintSet.START,vsAnimationView.id,ConstraintSet.START,DisplayUtil.dpToPx(147))
        set.applyTo(binding.duelResultContainer)

        // Posting lets the container lay out at the start offsets; otherwise ChangeBounds would
        // have no earlier bounds to animate from.
        return post {
            moveCardsToVs(binding, callback, redPokerResultImageView,vsAnimationView,bluePokerResultImageView)
        }
    }

    private fun moveCardsToVs(binding: BetHintLayoutBinding, callback: () -> Unit, redPokerResultImageView: ImageView,vsAnimationView:FrameLayout,bluePokerResultImageView: ImageView) {
        with(binding.duelResultContainer) {
            // The delayed transition has to begin before the constraint and alpha changes below so
            // ChangeBounds and Fade capture them over 600 ms.
            TransitionManager.beginDelayedTransition(this, TransitionSet().apply {
                addTransition(ChangeBounds())
                addTransition(Fade())
                duration = 600L
                addListener(object : Transition.TransitionListener {
                    override fun onTransitionEnd(transition: Transition) {
                        callback()
                    }

                    override fun onTransitionStart(transition: Transition) {}
                    // Cancellation also continues the sequence, so the vs animation still starts
                    // if the transition is interrupted.
                    override fun onTransitionCancel(transition: Transition) {
                        callback()
                    }

                    override fun onTransitionPause(transition: Transition) {}
                    override fun onTransitionResume(transition: Transition) {}
                })
            })
        }
        val set = ConstraintSet()
        set.clone(binding.duelResultContainer)
        // With margins moving from 127 to 137 dp for red and from 147 to 137 dp for blue, both
        // images shift 10 dp toward the start side.
        set.connect(redPokerResultImageView.id,ConstraintSet.END,vsAnimationView.id,ConstraintSet.END,DisplayUtil.dpToPx(137))
        set.connect(bluePokerResultImageView.id,ConstraintSet.START,vsAnimationView.id,ConstraintSet.START,DisplayUtil.dpToPx(137))
        set.applyTo(binding.duelResultContainer)

        binding.redPokerResultImageView.alpha = 1f
        binding.redPokerBackView.alpha = 1f
        binding.bluePokerResultImageView.alpha = 1f
        binding.bluePokerBackView.alpha = 1f
    }

    /**
     * Forces the state opposite to the target synchronously, then posts the transition so that
     * state is laid out first; the fade-in starts INVISIBLE at alpha 0, and the fade-out starts
     * VISIBLE at alpha 1.
     */
    private fun fadeContainer(fadeType: FadeType, callback: () ->Unit): Boolean { with(binding.duelResultContainer) {
        visibility = when(fadeType) {
            FadeType.FadeIn -> INVISIBLE
            FadeType.FadeOut -> VISIBLE
        }

        alpha = when(fadeType) {
            FadeType.FadeIn -> 0f
            FadeType.FadeOut -> 1f
        }

        return this@RedBlueGameResultAnimationView.post {
            applyFadeTransition(binding, fadeType, callback)
        }
    } }

    private fun applyFadeTransition(
        binding: BetHintLayoutBinding,
        fadeType: FadeType,
        callback: () -> Unit
    ) {
        with(binding.contentLayout) {
            // AutoTransition on contentLayout animates the panel's visibility change over 800 ms,
            // and the callback runs on either end or cancel.
            TransitionManager.beginDelayedTransition(this, AutoTransition().apply {
                duration = 800L
                addListener(object : Transition.TransitionListener {
                    override fun onTransitionEnd(transition: Transition) {
                        // The fade-out forces INVISIBLE again at the end, so the panel is hidden
                        // even if the transition left it otherwise.
                        if (fadeType == FadeType.FadeOut)
                            binding.duelResultContainer.visibility = INVISIBLE
                        callback()
                    }

                    override fun onTransitionStart(transition: Transition) {}
                    override fun onTransitionCancel(transition: Transition) {
                        if (fadeType == FadeType.FadeOut)
                            binding.duelResultContainer.visibility = INVISIBLE
                        callback()
                    }

                    override fun onTransitionPause(transition: Transition) {}
                    override fun onTransitionResume(transition: Transition) {}
                })
            })
        }
        with(binding.duelResultContainer) {
            // The fade is driven by the visibility change, so fade-in sets VISIBLE and fade-out
            // sets INVISIBLE here while alpha stays at 1.
            visibility = when (fadeType) {
                FadeType.FadeIn -> VISIBLE
                FadeType.FadeOut -> INVISIBLE
            }
            alpha = 1f
        }
    }

}
//endregion

private val BetHintLayoutBinding.betHintView get() = betHint
/**
 * Role names for the generated binding fields, used throughout the class in place of the layout's
 * own ids.
 */
private val BetHintLayoutBinding.duelResultContainer get() = panel
private val BetHintLayoutBinding.vsAnimationView get() = frameContainer
private val BetHintLayoutBinding.redPokerBackView get() = iconOne
private val BetHintLayoutBinding.redPokerResultImageView get() = iconTwo
private val BetHintLayoutBinding.bluePokerBackView get() = chipLeft
private val BetHintLayoutBinding.bluePokerResultImageView get() = chipRight
