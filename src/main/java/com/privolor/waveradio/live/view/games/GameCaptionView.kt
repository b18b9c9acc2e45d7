/*
 * Shows a popup card whose title, body and agree-button text come from a Config preset; assigning
 * config pushes all three translation keys into the views together. Taps on the outer root or the
 * close button call onCloseClicked, taps on the inner card are consumed, and the agree button
 * calls onAgreeClicked, all through debounced listeners. Property initializers skip custom
 * setters, so the layout's own texts and agree-button visibility stay until config or
 * showAgreeButton is assigned.
 */
package com.privolor.waveradio.live.view.games

import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.bindingadapters.setDebouncedClickListener
import app.ui.binding.GameCaptionBinding2
import app.util.TextViewStyles
import org.koin.core.component.KoinComponent

class GameCaptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Uses the two-argument inflate, which adds the layout to this view as its parent.
     */
    private val binding = GameCaptionBinding2.inflate(LayoutInflater.from(context), this)

    var config: Config = Config.Default
        set(value) {
            field = value
            TextViewStyles.setLocalizedText(binding.title, value.titleI18n)
            TextViewStyles.setLocalizedText(binding.content, value.contentI18n)
            TextViewStyles.setLocalizedText(binding.agreeBtn, value.agreeBtnI18n)
        }
    /**
     * Read when the click happens, so it may be set after construction; a null value makes the tap
     * do nothing.
     */
    var onAgreeClicked: (() -> Unit)? = null
    var showAgreeButton: Boolean = false
        set(value) {
            field = value
            binding.agreeBtn.isVisible = value
        }

    var onCloseClicked: (() -> Unit)? = null

    init {
        binding.root.debouncedClick {
            onCloseClicked?.invoke()
        }
        // Swallows clicks on the card so they don't reach the dismissing root.
        binding.rootConstraintLayout.debouncedClick(onClick = {})
        binding.agreeBtn.debouncedClick {
            onAgreeClicked?.invoke()
        }
        binding.closeBtn.debouncedClick {
            onCloseClicked?.invoke()
        }
    }

    /**
     * Each preset bundles translation keys; Default keeps every key at its constructor default.
     */
    sealed class Config(
        val titleI18n: String = "",
        val contentI18n: String = "",
        val agreeBtnI18n: String = ""
    ) {
        object Default : Config()

        object RedBlue : Config(
            "jp_popup_gameintro_redblue_text_title",
            "jp_popup_gameintro_redblue_text_content",
            "jp_popup_gameintro_redblue_btn_agree"
        )

        object Racing : Config(
            "jp_popup_gameintro_racing_text_title",
            "jp_popup_gameintro_racing_text_content",
            "jp_popup_gameintro_racing_btn_agree"
        )

        /**
         * Only title and content are passed, so agreeBtnI18n keeps its constructor default.
         */
        object CommercialTransaction : Config(
            "jp_game_commercial_transactions_1",
            "jp_game_commercial_transactions_content"
        )
    }
}

/**
 * Short wrapper that hands the lambda to setDebouncedClickListener as its action; all four
 * listeners in init use it.
 */
private fun View.debouncedClick(onClick: () -> Unit) = setDebouncedClickListener(action = onClick)
