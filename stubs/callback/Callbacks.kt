// Stand-in for the RTMP push SDK's listener interfaces (its media server can't be had here).
package callback

import android.media.MediaCodec
import java.nio.ByteBuffer
import streaming.StreamingState

interface StreamingListener {
    fun onStateChanged(streamingState: StreamingState)
    fun onError(errorCode: Int)
}

interface AudioCaptureListener {
    fun onAudioFrame(data: ByteArray?, size: Int, pts: Double, isKeyFrame: Boolean)
    fun onEncodedFrame(audioBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo)
}

fun interface PreviewCallback {
    fun onPreviewFrame(data: ByteArray, width: Int, height: Int, cameraId: Int)
}
