/*
 * Renders one tab label as composable column content.
 */
package com.privolor.waveradio.maintab.daily

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.ui.common.localize

class TabLabelContent(private val label: String) {

    @Composable
    operator fun ColumnScope.invoke() {
        // Localization runs on every recomposition, not once at construction.
        Text(label.localize())
    }
}
