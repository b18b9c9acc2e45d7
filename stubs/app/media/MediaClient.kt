// Stand-in for the RTMP push SDK's client (its media server can't be had here): keeps the capture and stream state, reports the connection to the push URL it was given, and pushes no media.
package app.media

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import callback.AudioCaptureListener
import callback.StreamingListener
import streaming.MediaConfig
import streaming.Resolution
import streaming.StreamStatus
import streaming.StreamingState

/**
 * prepare stores the config that later calls read, so setPushUrl and switchCamera before it change
 * nothing. startStreaming reads the push URL at once but reports later on the main looper: a null
 * or blank URL gives DISCONNECTED, otherwise CONNECTED plus one status with the audio bitrate.
 * stopStreaming reports SHUTDOWN only after CONNECTED, and destroy first drops any queued report.
 */
class MediaClient(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var config: MediaConfig? = null
    private var stateListener: StreamingListener? = null
    private var statusListener: ((StreamStatus) -> Unit)? = null
    private var videoSizeListener: ((Int, Int) -> Unit)? = null
    private var surface: SurfaceTexture? = null
    private var streaming = false
    private var frontCamera = true
    var recording = false; private set
    var muted = false; private set
    var audioEnabled = true; private set

    fun prepare(config: MediaConfig): Boolean {
        this.config = config
        return config.audioEnabled || config.videoEnabled
    }

    fun setStreamingStateListener(listener: StreamingListener?) { stateListener = listener }
    fun setStreamStatusListener(listener: ((StreamStatus) -> Unit)?) { statusListener = listener }
    fun setAudioCaptureListener(listener: AudioCaptureListener?) {}
    fun setPushUrl(url: String) { config?.setPushUrl(url) }

    fun startAudioRecord() { recording = true }
    fun stopAudioRecord() { recording = false }

    /** Connects as the SDK does, after the call returns: a client without a push URL can't. */
    fun startStreaming() {
        val url = config?.pushUrl
        handler.post {
            if (url.isNullOrBlank()) {
                stateListener?.onStateChanged(StreamingState.DISCONNECTED)
            } else {
                streaming = true
                stateListener?.onStateChanged(StreamingState.CONNECTED)
                statusListener?.invoke(StreamStatus(config?.audioBitrate?.bitsPerSecond ?: 0))
            }
        }
    }

    fun stopStreaming() {
        if (streaming) stateListener?.onStateChanged(StreamingState.SHUTDOWN)
        streaming = false
    }

    fun isStreaming() = streaming
    fun mute(mute: Boolean) { muted = mute }
    fun setAudioEnabled(enable: Boolean): Boolean { audioEnabled = enable; return true }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        stopStreaming()
        stateListener = null
        statusListener = null
        surface = null
    }

    // The camera preview
    val previewSize: Resolution get() = config?.previewSize ?: Resolution(1280, 720)
    fun videoSize(): Resolution = config?.videoSize ?: Resolution(352, 624)
    fun setOnVideoSizeChangedListener(listener: (Int, Int) -> Unit) { videoSizeListener = listener }
    fun setPreviewSurface(surface: SurfaceTexture) { this.surface = surface }
    fun switchCamera() { config?.setCameraFacing(if (frontCamera) 0 else 1); frontCamera = !frontCamera }
    fun onSurfaceAvailable(surface: SurfaceTexture, width: Int, height: Int) { this.surface = surface }
    fun onSurfaceSizeChanged(surface: SurfaceTexture, width: Int, height: Int) { videoSizeListener?.invoke(width, height) }
    fun onSurfaceDestroyed(surface: SurfaceTexture, release: Boolean) { if (this.surface == surface) this.surface = null }
}
