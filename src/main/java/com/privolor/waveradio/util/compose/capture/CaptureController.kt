package com.privolor.waveradio.util.compose.capture

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import app.share.CaptureContentResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Takes a picture of the content marked with [captureModifier]. [valueFlow] is on while a capture
 * for saving is under way; a capture taken with it off is one for sharing.
 */
class CaptureController {
    internal var layer: GraphicsLayer? = null
    private val enabled = MutableStateFlow(false)
    val valueFlow: StateFlow<Boolean> = enabled

    fun enableCapture(enable: Boolean) {
        enabled.value = enable
    }

    /** Nothing is delivered while no content has been drawn yet. */
    suspend fun capture(onCaptured: (CaptureContentResult) -> Unit) {
        val isShare = !enabled.value
        val bitmap = layer?.toImageBitmap() ?: return
        onCaptured(CaptureContentResult(bitmap, isShare))
    }
}

/** Records what this modifier draws, so [controller] can take a picture of it. */
fun Modifier.captureModifier(controller: CaptureController): Modifier = composed {
    val layer = rememberGraphicsLayer()
    controller.layer = layer
    drawWithContent {
        layer.record { this@drawWithContent.drawContent() }
        drawLayer(layer)
    }
}
