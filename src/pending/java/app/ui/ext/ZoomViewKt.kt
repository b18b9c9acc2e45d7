/*
 * Zooms a ZoomView to its minimumScale, with or without animation.
 */
package app.ui.ext

import zoomview.ZoomView

fun ZoomView.zoomToMinimum(animate: Boolean) = zoomTo(minimumScale, animate)
