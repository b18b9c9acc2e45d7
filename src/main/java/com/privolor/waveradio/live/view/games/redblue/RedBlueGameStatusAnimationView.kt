/*
 * Shows the red/blue game status area in one of three states: a countdown number, a plain vs icon,
 * or the two drawn cards on either side of the vs icon. Each state method sets the visibility of
 * every view it relies on, so callers can switch states in any order. A card reveal runs in two
 * steps: showResult sets the card sizes to zero, then a posted resizeCards grows them inside a
 * delayed transition.
 */
package com.privolor.waveradio.live.view.games.redblue

import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.binding.ToolbarItemBinding
import app.display.DisplayUtil

class RedBlueGameStatusAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ToolbarItemBinding = ToolbarItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Returns the result of post, which is true when the resize was queued on the message queue.
     */
    fun showResult(redResult: RedBlueGameView.PokerResult, blueResult: RedBlueGameView.PokerResult): Boolean {
        binding.countDownTextView.visibility = GONE
        binding.redPokerImageView.setImageDrawable(redResult.toDrawable(context))
        binding.bluePokerImageView.setImageDrawable(blueResult.toDrawable(context))
        binding.redPokerImageView.visibility = VISIBLE
        binding.bluePokerImageView.visibility = VISIBLE
        // Cards start at zero size so that the posted resize has a starting state to animate from.
        binding.redPokerImageView.layoutParams = (binding.redPokerImageView.layoutParams as LayoutParams).apply {
            width = 0
            height = 0
        }
        binding.bluePokerImageView.layoutParams = (binding.bluePokerImageView.layoutParams as LayoutParams).apply {
            width = 0
            height = 0
        }
        binding.vsImageView.visibility = VISIBLE
        return post {
            resizeCards(this, binding)
        }
    }

    fun showCountdown(number: Int) {
        binding.redPokerImageView.visibility = GONE
        binding.bluePokerImageView.visibility = GONE
        binding.vsImageView.visibility = INVISIBLE
        binding.countDownTextView.visibility = VISIBLE
        binding.countDownTextView.text = number.toString()
        // Numbers of 3 or below, including zero and negatives, show in the orange color; higher
        // numbers show in white.
        binding.countDownTextView.setTextColor(ContextCompat.getColor(context, if (number <= 3) R.color.oranges else android.R.color.white))
    }

    fun showVs() {
        binding.redPokerImageView.visibility = GONE
        binding.bluePokerImageView.visibility = GONE
        binding.vsImageView.visibility = VISIBLE
        binding.countDownTextView.visibility = GONE
    }

    private fun resizeCards(view: ConstraintLayout, binding: ToolbarItemBinding) {
        // Layout changes made after this call in the same frame are animated, so the card size
        // change below plays as a transition.
        TransitionManager.beginDelayedTransition(view)

        binding.redPokerImageView.layoutParams = (binding.redPokerImageView.layoutParams as LayoutParams).apply {
            width = DisplayUtil.dpToPx(22)
            height = DisplayUtil.dpToPx(29)
        }

        binding.bluePokerImageView.layoutParams = (binding.bluePokerImageView.layoutParams as LayoutParams).apply {
            width = DisplayUtil.dpToPx(22)
            height = DisplayUtil.dpToPx(29)
        }
    }
}

private val ToolbarItemBinding.countDownTextView get() = labelText
private val ToolbarItemBinding.redPokerImageView get() = leftImage
private val ToolbarItemBinding.bluePokerImageView get() = rightImage
private val ToolbarItemBinding.vsImageView get() = iconImage
