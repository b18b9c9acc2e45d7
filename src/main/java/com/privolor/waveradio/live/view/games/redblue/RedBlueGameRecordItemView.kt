/*
 * Shows one past game result as three crown icons, of which only the one matching the record's
 * plate type is visible. Assigning record hides all three crowns and then shows the matching one.
 * The private extensions at the bottom give the binding's left, middle and right icons colour
 * names.
 */
package com.privolor.waveradio.live.view.games.redblue

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.IconTextBinding

class RedBlueGameRecordItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = IconTextBinding.inflate(LayoutInflater.from(context), this, true)

    var record: RedBlueGameView.PlateType? = null
        set(value) {
            field = value
            // Runs on every assignment, including when the same value is assigned again.
            updateCrownVisibility()
        }

    private fun updateCrownVisibility() {
        // Hiding all three first makes sure the previous record's crown does not stay visible.
        binding.redChipCrownView.visibility = View.GONE
        binding.greenChipCrownView.visibility = View.GONE
        binding.blueChipCrownView.visibility = View.GONE

        // A null record returns here with every crown hidden, and a PlateType other than the three
        // below also leaves them hidden.
        when (record ?: return) {
            RedBlueGameView.PlateType.Red -> binding.redChipCrownView.visibility = View.VISIBLE
            RedBlueGameView.PlateType.Green -> binding.greenChipCrownView.visibility = View.VISIBLE
            RedBlueGameView.PlateType.Blue -> binding.blueChipCrownView.visibility = View.VISIBLE
            else -> {

            }
        }
    }
}

/**
 * The left icon is red, the middle icon is green and the right icon is blue.
 */
private val IconTextBinding.redChipCrownView get() = iconLeft
private val IconTextBinding.greenChipCrownView get() = iconMiddle
private val IconTextBinding.blueChipCrownView get() = iconRight
