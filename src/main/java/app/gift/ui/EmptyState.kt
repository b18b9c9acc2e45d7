/*
 * Shows the localized empty text in white, centred in a box that fills all the space it is given.
 */
package app.gift.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.common.localize

/** Shown where a collection list has nothing to show. */
@Composable
fun EmptyState() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The key is localized as it stands, with no parameters formatted in.
        Text(text = localize("collect_eventpage_text_empty"), color = Color.White)
    }
}
