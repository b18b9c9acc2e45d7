/*
 * Draws a QR module matrix on a Compose canvas. QrCode asks a QrEncoder for the matrix and paints
 * each dark cell as a square or circle in the foreground color over a background fill. Finder
 * cells are left to drawFinderPatterns. QrCodeWithOverlay stacks QrCode and an optional overlay in
 * one Box, so the overlay draws on top of the code.
 */
package app.qrcode

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

@Composable
fun QrCode(
    data: String,
    modifier: Modifier = Modifier,
    colors: QrCodeColors = QrCodeColors.defaultColors(),
    dotShape: DotShape = DotShape.Square,
    encoder: QrEncoder = ZxingQrEncoder()
) {
    // Encoding is cached and rerun only when data or encoder changes. A null result leaves only
    // the background painted.
    val qrResult = remember(data, encoder) { encoder.encode(data) }

    Canvas(modifier = modifier.background(colors.background)) {
        qrResult?.let { qr ->
            val canvasWidth = size.width
            // Cells are square and sized from the width alone: a 200px canvas and a 25-module code
            // give 8px cells. The canvas height is not used.
            val cellSize = canvasWidth / qr.width.toFloat()

            for (x in 0 until qr.width) {
                for (y in 0 until qr.height) {
                    // Finder patterns are skipped here and drawn separately below
                    if (qr.get(x, y) == 1.toByte() && !isInFinderPattern(x, y, qr.width)) {
                        when (dotShape) {
                            DotShape.Square -> drawRect(
                                color = colors.foreground,
                                topLeft = Offset(x * cellSize, y * cellSize),
                                size = Size(cellSize, cellSize)
                            )
                            // A radius of half a cell keeps each circle inside its cell's square,
                            // centered on it.
                            DotShape.Circle -> drawCircle(
                                color = colors.foreground,
                                radius = cellSize / 2,
                                center = Offset(x * cellSize + cellSize / 2, y * cellSize + cellSize / 2)
                            )
                        }
                    }
                }
            }
            // Runs once, after all modules, with the same cell size and shape.
            drawFinderPatterns(cellSize, colors, dotShape)
        }
    }
}

@Composable
fun QrCodeWithOverlay(
    data: String,
    modifier: Modifier = Modifier,
    colors: QrCodeColors = QrCodeColors.defaultColors(),
    dotShape: DotShape = DotShape.Square,
    encoder: QrEncoder = ZxingQrEncoder(),
    overlay: (@Composable () -> Unit)? = null
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        QrCode(data = data, modifier = Modifier.fillMaxSize(), colors = colors, dotShape = dotShape, encoder = encoder)

        if (overlay != null) {
            // Takes a quarter of the parent in each dimension and is centered by the outer Box.
            // The overlay content sits at the top-left of that area.
            Box(
                modifier = Modifier.fillMaxSize(0.25f),
                contentAlignment = Alignment.TopStart
            ) {
                overlay()
            }
        }
    }
}
