package app.ui.ext

import widget.ZoomView

/**
 * Returns whatever zoomTo returns; the animate flag is passed through unchanged.
 */
fun ZoomView.zoomToMinimum(animate: Boolean) = zoomTo(minimumScale, animate)
