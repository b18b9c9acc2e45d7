/*
 * Shows five tappable coin chips, each tagged with a CoinType, and moves one highlight image over
 * whichever chip is selected, optionally pulsing it. A click clears every selected chip, marks the
 * clicked one, re-constrains the highlight onto it with a ConstraintSet and starts the pulse. The
 * chips' isSelected flags are the only record of the selection, and getCurrentSelectedType reads
 * it back through the chip's tag. The selectionAnimationEnabled flag decides whether clicks and
 * visibility changes start or stop the pulse.
 */
package com.privolor.waveradio.live.view.games.redblue

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.privolor.waveradio.R
import databinding.CoinDeckBinding
import app.bindingadapters.startPulseAnimation

class CoinDeckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each constant carries its face value in value, for example OneK gives 1000, and getIconResId
     * maps every constant to its own drawable.
     */
    enum class CoinType(val value: Int) {
        Ten(10), Hundred(100), FiveHundred(500), OneK(1000), TenK(10000);

        companion object {
            fun getIconResId(type: CoinType): Int {
                return when (type) {
                    Ten -> R.drawable.ic_game_beans_coin_10
                    Hundred -> R.drawable.ic_game_beans_coin_100
                    FiveHundred -> R.drawable.ic_game_beans_coin_500
                    OneK -> R.drawable.ic_game_beans_coin_1k
                    TenK -> R.drawable.ic_game_beans_coin_10k
                }
            }
        }
    }

    /**
     * Declared before chipViews because that list reads child views from this binding, which must
     * already be inflated and attached.
     */
    private val binding = CoinDeckBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Order matters: the first entry is the default selection and the fallback when no chip is
     * selected.
     */
    private val chipViews = listOf(
        binding.tenChip,
        binding.hundredChip,
        binding.fiveHundredChip,
        binding.oneKChip,
        binding.tenKChip
    )
    private var selectionAnimationEnabled = true

    init {
        // These tags are what getCurrentSelectedType casts back to CoinType, so any chip added to
        // chipViews needs a tag here or that cast fails.
        binding.tenChip.tag = CoinType.Ten
        binding.hundredChip.tag = CoinType.Hundred
        binding.fiveHundredChip.tag = CoinType.FiveHundred
        binding.oneKChip.tag = CoinType.OneK
        binding.tenKChip.tag = CoinType.TenK

        chipViews.forEach {
            it.setOnClickListener { _ ->
                chipViews
                    .filter { view -> view.isSelected }
                    .forEach { view ->
                        view.isSelected = false
                        // Runs once for each chip that was selected, which is normally just one.
                        stopSelectionAnimation()
                    }

                it.isSelected = true
                moveSelectionTo(binding.selectedImage.id, it.id)
                startSelectionAnimation()
            }
        }

        // Selects the first chip and places the highlight on it, but does not start the pulse.
        selectDefault()
    }

    private fun stopSelectionAnimation() {
        if (selectionAnimationEnabled) {
            clearSelectionAnimation()
        }
    }

    private fun startSelectionAnimation() {
        if (selectionAnimationEnabled) {
            pulseSelectedView()
        }
    }

    private fun clearSelectionAnimation() {
        binding.selectedImage.clearAnimation()
    }

    // Pins the view with startViewId onto all four edges of the view with endViewId.
    private fun moveSelectionTo(startViewId: Int, endViewId: Int) {
        val constraintSet = ConstraintSet()
        // Cloning copies the root's current constraints, so applyTo changes only the four
        // connections below and keeps the rest.
        constraintSet.clone(binding.root)

        constraintSet.connect(startViewId, ConstraintSet.START, endViewId, ConstraintSet.START)
        constraintSet.connect(startViewId, ConstraintSet.END, endViewId, ConstraintSet.END)
        constraintSet.connect(startViewId, ConstraintSet.TOP, endViewId, ConstraintSet.TOP)
        constraintSet.connect(startViewId, ConstraintSet.BOTTOM, endViewId, ConstraintSet.BOTTOM)

        constraintSet.applyTo(binding.root)
    }

    private fun pulseSelectedView() {
        binding.selectedImage.startPulseAnimation(0.9f, 1.05f, 600L)
    }

    /**
     * Takes effect at once: enabling pulses the highlight whatever the current visibility, and
     * disabling clears any running animation.
     */
    fun setSelectionAnimationEnabled(enable: Boolean) {
        selectionAnimationEnabled = enable
        if (enable) pulseSelectedView() else clearSelectionAnimation()
    }

    fun getCurrentSelectedType() = getCurrentSelectedView().tag as CoinType

    /**
     * Returns the first chip when none is selected, so the result is never null.
     */
    fun getCurrentSelectedView(): ImageView =
        chipViews.firstOrNull { it.isSelected } ?: chipViews.first()

    fun selectDefault() {
        chipViews.first().isSelected = true
        moveSelectionTo(binding.selectedImage.id, chipViews.first().id)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any state other than VISIBLE, that is INVISIBLE or GONE, stops the pulse.
        if (visibility == View.VISIBLE) startSelectionAnimation()
        else stopSelectionAnimation()
    }
}
