package app.capture

import com.privolor.waveradio.util.compose.capture.CaptureController

/** Builds the pieces the share cards are made of. */
object ShareItemFactory {
    fun provideCaptureController() = CaptureController()
}
