/*
 * Shows a numerator and denominator pair plus a multiplier label, with backgrounds and an optional
 * result caption read from XML attributes. The init block styles the plate once, and the three
 * properties then write their values straight into the bound text views. The view must be inflated
 * from XML because init needs a non-null attrs.
 */
package com.privolor.waveradio.live.view.games.redblue

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.privolor.waveradio.R
import app.ui.binding.TextStatsBinding
import app.StyleableIds
import app.util.formatInt
import app.util.getLocalizedString

class RedBlueGamePlateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: TextStatsBinding =
        TextStatsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // requireNotNull throws IllegalArgumentException when the view is built in code without an
        // AttributeSet.
        val styleAttributes = context.obtainStyledAttributes(requireNotNull(attrs), R.styleable.view)
        binding.container.background = styleAttributes.getDrawable(
            R.styleable.view_red_blue_game_plate_background
        )
        binding.firstDivider.background = styleAttributes.getDrawable(
            R.styleable.view_red_blue_game_plate_numerator_denominator_divider_background
        )
        // An unset result_text attribute leaves thirdText as the layout defines it.
        styleAttributes.getString(
            R.styleable.view_red_blue_game_plate_result_text
        )?.let {
            binding.thirdText.text = context.getLocalizedString(it)
        }
        styleAttributes.recycle()
    }

    /**
     * The initializer sets the backing field without calling this setter, so the text stays as
     * laid out until the first assignment. A null value shows "0".
     */
    var numerator: Int? = null
        set(value) {
            field = value
            binding.fourthText.text = value?.formatInt() ?: "0"
        }

    var denominator: Int? = null
        set(value) {
            field = value
            // The denominator goes to firstText while the numerator goes to fourthText.
            binding.firstText.text = value?.formatInt() ?: "0"
        }

    @SuppressLint("SetTextI18n")
    var multiplication: Float? = null
        set(value) {
            field = value
            // toInt truncates, so 2.9f shows "X2", and a null value produces the text "Xnull".
            binding.secondText.text = "X${value?.toInt()}"
        }
}
