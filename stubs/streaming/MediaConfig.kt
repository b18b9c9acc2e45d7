// Stand-in for the RTMP push SDK's streaming types (its media server can't be had here): the push settings a client is prepared with.
package streaming

class Resolution(val width: Int, val height: Int)

enum class AudioBitrate(val bitsPerSecond: Int) { BITRATE_64K(64_000), BITRATE_128K(128_000) }

enum class StreamingState { PREPARING, CONNECTING, CONNECTED, DISCONNECTED, IOERROR, SHUTDOWN }

/** A reading of the link the stream goes out on. */
class StreamStatus(val availableBandwidth: Int)

class MediaConfig private constructor() {
    var videoEnabled = true; private set
    var audioEnabled = true; private set
    var audioBitrate = AudioBitrate.BITRATE_64K; private set
    var pushUrl: String? = null; private set
    var previewSize = Resolution(1280, 720); private set
    var videoSize = Resolution(352, 624); private set
    private val extras = HashMap<String, Int>()

    fun setVideoEnabled(enabled: Boolean) { videoEnabled = enabled }
    fun setAudioEnabled(enabled: Boolean) { audioEnabled = enabled }
    fun setAudioBitrate(bitrate: AudioBitrate) { audioBitrate = bitrate }
    fun setPushUrl(url: String) { pushUrl = url }
    fun setPreviewSize(size: Resolution) { previewSize = size }
    fun setVideoSize(size: Resolution) { videoSize = size }
    fun setCameraFacing(facing: Int) { extras["cameraFacing"] = facing }
    fun setAudioChannels(channels: Int) { extras["audioChannels"] = channels }
    fun setVideoBitrate(bitrate: Int) { extras["videoBitrate"] = bitrate }
    fun setFps(fps: Int) { extras["fps"] = fps }
    fun setKeyFrameInterval(seconds: Int) { extras["keyFrameInterval"] = seconds }
    fun setHardwareEncode(hardware: Boolean) { extras["hardwareEncode"] = if (hardware) 1 else 0 }
    fun setEncodeOrientation(orientation: Int) { extras["encodeOrientation"] = orientation }
    fun setFrontCameraOrientation(orientation: Int) { extras["frontCameraOrientation"] = orientation }
    fun setBackCameraOrientation(orientation: Int) { extras["backCameraOrientation"] = orientation }

    companion object {
        @JvmStatic
        fun create() = MediaConfig()
    }
}
