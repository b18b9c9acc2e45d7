/*
 * Holds a captured image bitmap and whether the share button was clicked.
 */
package app.share

import androidx.compose.ui.graphics.ImageBitmap

data class CaptureContentResult(val imgBitmap: ImageBitmap, val isShareBtnClicked: Boolean)
