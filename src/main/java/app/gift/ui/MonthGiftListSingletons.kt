/*
 * Holds the month gift list's shared Compose lambdas, stored once on an object so each use passes
 * the same instances.
 */
package app.gift.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object MonthGiftListSingletons {
    val emptyStateComposable: @Composable () -> Unit = {
        EmptyState()
    }
    /**
     * AutoMirrored icons flip under a right-to-left layout direction, so the arrow's on-screen
     * direction follows the layout.
     */
    val prevIconComposable: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
            contentDescription = "prev",
            tint = Color.White
        )
    }
    val nextIconComposable: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "next",
            tint = Color.White
        )
    }
}
