/*
 * Holds the background and foreground colors for QR drawing, with black-on-white defaults that can
 * be obtained from composable code.
 */
package app.qrcode

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class QrCodeColors(
    val background: Color,
    val foreground: Color
) {
    companion object {
        @Composable
        fun defaultColors() = QrCodeColors(
            background = Color.White,
            foreground = Color.Black
        )
    }
}
