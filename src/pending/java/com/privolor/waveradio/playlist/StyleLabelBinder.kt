/*
 * Shows a streamer style label in the screen's status text. It makes the view visible, sets its
 * text from the label's localization key and fills the background with the label's color.
 */
package com.privolor.waveradio.playlist

import android.view.View
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import app.util.TextViewStyles
import app.ui.binding.MainScreenBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class StyleLabelBinder(
  private val binding: MainScreenBinding,
) : Lambda<Unit>(1),
    Function1<StreamerStyleLabelConfig, Unit> {
  override operator fun invoke(label: StreamerStyleLabelConfig) {
    this.applyStyleLabel(label)
  }

  fun applyStyleLabel(label: StreamerStyleLabelConfig) {
    val view = this.binding.statusText
    // Visibility is set first, so a view hidden beforehand becomes visible.
    view.setVisibility(View.VISIBLE)
    TextViewStyles.setLocalizedText(view, label.i18nKey)
    TextViewStyles.setSolidBackground(view, label.color)
  }
}
