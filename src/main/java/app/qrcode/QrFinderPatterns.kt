/*
 * Draws the three 7-by-7 finder squares of a QR code on a Compose canvas. drawFinderPatterns
 * places one square at each of three corners, working from the canvas size. drawFinderPattern
 * paints each square as layered shapes. isInFinderPattern works in cell indices rather than
 * pixels, testing whether a grid cell lies in one of those corners.
 */
package app.qrcode

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

internal fun DrawScope.drawFinderPatterns(
    cellSize: Float,
    colors: QrCodeColors,
    dotShape: DotShape,
) {
    // Top-left
    drawFinderPattern(
        cellSize = cellSize,
        topLeft = Offset(0f, 0f),
        colors = colors,
        dotShape = dotShape
    )

    // Top-right
    drawFinderPattern(
        cellSize = cellSize,
        topLeft = Offset(size.width - 7 * cellSize, 0f),
        colors = colors,
        dotShape = dotShape
    )

    // Bottom-left
    drawFinderPattern(
        cellSize = cellSize,
        topLeft = Offset(0f, size.width - 7 * cellSize),
        colors = colors,
        dotShape = dotShape
    )
}

private fun DrawScope.drawFinderPattern(
    cellSize: Float,
    topLeft: Offset,
    colors: QrCodeColors,
    dotShape: DotShape
) {
    // Layers paint over earlier ones, so the order matters. With cellSize 10, a 70px dark square
    // and then a 50px light square at (10,10) leave a dark ring one cell wide. In Circle mode, the
    // outer corners use a two-cell radius and the inner ones a one-cell radius.
    when (dotShape) {
        DotShape.Circle -> {
            drawRoundRect(
                colors.foreground,
                topLeft = topLeft,
                size = Size(7 * cellSize, 7 * cellSize),
                cornerRadius = CornerRadius(2 * cellSize)
            )
            drawRoundRect(
                colors.background,
                topLeft = topLeft + Offset(cellSize, cellSize),
                size = Size(5 * cellSize, 5 * cellSize),
                cornerRadius = CornerRadius(1 * cellSize)
            )
        }
        DotShape.Square -> {
            drawRect(
                colors.foreground,
                topLeft = topLeft,
                size = Size(7 * cellSize, 7 * cellSize),
            )
            drawRect(
                colors.background,
                topLeft = topLeft + Offset(cellSize, cellSize),
                size = Size(5 * cellSize, 5 * cellSize)
            )
        }
    }

    // The 3-cell core is drawn after either branch and is never rounded. With cellSize 10 it is
    // 30px wide at offset (20,20).
    drawRect(
        colors.foreground,
        topLeft = topLeft + Offset(2 * cellSize, 2 * cellSize),
        size = Size(3 * cellSize, 3 * cellSize)
    )
}

internal fun isInFinderPattern(x: Int, y: Int, gridSize: Int): Boolean {
    // The corners are tested by cell index. With gridSize 21, x > 13 selects columns 14 to 20, the
    // last seven.
    return (x < 7 && y < 7) || // Top-left
            (x < 7 && y > gridSize - 8) || // Bottom-left
            (x > gridSize - 8 && y < 7) // Top-right
}
