/*
 * Shows a race result overlay: the winning runner's name, its odds, star, cheer and winner
 * animations, and an optional subtitle. showResult makes the root fully opaque and visible before
 * filling it. fadeOut hides the root over 200, and resetViews clears the stroke texts and the four
 * images. Detaching from the window runs resetViews and clears disposables.
 */
package com.privolor.waveradio.live.view.games.racing

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.bindingadapters.fadeOut
import app.di.ImageLoader
import app.ui.binding.GradientTextBinding
import app.util.setSolidBackground
import app.util.getFormattedString
import app.util.getLocalizedString
import app.util.loadWebpAnimated
import com.privolor.waveradio.dto.games.GameOption
import com.privolor.waveradio.util.customview.GradientStrokeTextView
import io.reactivex.disposables.CompositeDisposable

class RacingGameResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this view.
     */
    private val binding = GradientTextBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private val disposables = CompositeDisposable()

    init {
        // Set once here; showResult changes only the subtitle's visibility and text.
        binding.resultTv.setSolidBackground("#ffffff", 25)
    }

    /**
     * showResult sets alpha back to 1, so the view can be shown again after fading.
     */
    fun fadeOut() {
        binding.root.fadeOut(200)
    }

    /**
     * Any exception from the image clears is swallowed, so the call does not throw from there.
     */
    fun resetViews() {
        binding.footerText.clearData()
        binding.titleText.clearData()

        try {
            ImageLoader.with(binding.leftStarImg).clear(binding.leftStarImg)
            ImageLoader.with(binding.rightStarImg).clear(binding.rightStarImg)
            ImageLoader.with(binding.cheerImg).clear(binding.cheerImg)
            ImageLoader.with(binding.winnerImg).clear(binding.winnerImg)
        } catch (e: Exception) {
            // clearing failures are ignored
        }
    }

    /**
     * Call on each new result; the root is made opaque first, in case an earlier fadeOut left it
     * transparent.
     */
    fun showResult(result: GameOption, remainingTime: Long, text: String) {

        binding.root.apply {
            alpha = 1f
            isVisible = true
        }

        // The comparison is strict: 3001 plays the cheer animation, and 3000 does not.
        if (remainingTime > 3000) {
            binding.cheerImg.loadWebpAnimated(2131231524)
        }
        // The runner's name is localized from nameI18nKey and inserted into the
        // game_racing_result_runner format string; a negative skewX slants the text.
        binding.footerText.setData(GradientStrokeTextView.Data(
            text = context.getFormattedString("game_racing_result_runner", context.getLocalizedString(result.nameI18nKey)),
            typeface = Typeface.createFromAsset(context.assets, "fonts/noto_sans_tc-bold.otf"),
            textColor = ContextCompat.getColor(context, android.R.color.white),
            textSizeSp = 33,
            strokeWidthDp = 4,
            gradientData = GradientStrokeTextView.GradientData.TopToBottom(
                startColor = ContextCompat.getColor(context, 2131099766),
                endColor = ContextCompat.getColor(context, 2131099781)
            ),
            shadowData = GradientStrokeTextView.ShadowData(
                radius = 1f,
                dx = 0,
                dy = 3,
                color = ContextCompat.getColor(context, 2131099760),
            ),
            skewX = -0.25f,
        ))

        // The odds text is used as is, without going through getLocalizedString as it does in the
        // item view.
        binding.titleText.setData(GradientStrokeTextView.Data(
            text = "x${result.odds}",
            typeface = Typeface.createFromAsset(context.assets, "fonts/roboto_bold_italic.ttf"),
            textColor = ContextCompat.getColor(context, android.R.color.white),
            textSizeSp = 20,
            strokeWidthDp = 4,
            gradientData = GradientStrokeTextView.GradientData.TopToBottom(
                startColor = ContextCompat.getColor(context, 2131099766),
                endColor = ContextCompat.getColor(context, 2131099779),
            )
        ))

        binding.leftStarImg.loadWebpAnimated(2131233082, -1)
        binding.rightStarImg.loadWebpAnimated(2131233083, -1)
        // With no victor URL, winnerImg keeps whatever it already holds.
        result.victorWebpUrl?.let {
            binding.winnerImg.loadWebpAnimated(it, -1)
        }
        binding.resultTv.apply {
            // INVISIBLE, unlike GONE, keeps the subtitle's space in the layout when the text is
            // empty.
            visibility = if (text.isEmpty()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            this.text = text
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetViews()
        // clear, unlike dispose, leaves the CompositeDisposable usable after the view is attached
        // again.
        disposables.clear()
    }

}

/**
 * File-private aliases that give the generated binding fields the names used in this file.
 */
private val GradientTextBinding.resultTv get() = subtitleText
private val GradientTextBinding.leftStarImg get() = leftIcon
private val GradientTextBinding.rightStarImg get() = rightIcon
private val GradientTextBinding.cheerImg get() = endIcon
private val GradientTextBinding.winnerImg get() = centerIcon
