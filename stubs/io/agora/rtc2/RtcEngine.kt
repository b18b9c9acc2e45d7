// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk, whose native libraries can't load on the JVM): keeps local settings and joins no channel.
package io.agora.rtc2

import android.content.Context
import io.agora.rtc2.live.LiveTranscoding
import java.util.concurrent.CopyOnWriteArraySet

object Constants {
    const val ERR_OK = 0

    /** Returned (negated) by calls that would need the network engine. */
    const val ERR_NOT_SUPPORTED = 4
}

abstract class IRtcEngineEventHandler {
    class AudioVolumeInfo {
        var uid = 0
        var volume = 0
        var vad = 0
    }

    class RtcStats

    open fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {}
    open fun onConnectionStateChanged(state: Int, reason: Int) {}
    open fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}
    open fun onLeaveChannel(stats: RtcStats) {}
    open fun onRtmpStreamingStateChanged(url: String, state: Int, reason: Int) {}
    open fun onUserJoined(uid: Int, elapsed: Int) {}
    open fun onUserOffline(uid: Int, reason: Int) {}
}

class RtcEngineConfig {
    class LogConfig

    @JvmField var mContext: Context? = null
    @JvmField var mAppId: String? = null
    @JvmField var mEventHandler: IRtcEngineEventHandler? = null
    @JvmField var mLogConfig: LogConfig? = null

    val context: Context get() = mContext!!
}

class UserInfo {
    var uid = 0
    var userAccount = ""
}

class RtcEngine private constructor(config: RtcEngineConfig) {
    /**
     * Handlers are kept, but no method here ever calls one. So no join, leave, volume or user
     * event reaches them, unlike Agora.
     */
    private val handlers = CopyOnWriteArraySet<IRtcEngineEventHandler>().apply { config.mEventHandler?.let(::add) }
    private var channelProfile = 0
    private var clientRole = 0
    private var audioProfile = 0 to 0
    private var localAudioEnabled = true
    private var localAudioMuted = false
    private var remoteAudioMuted = false
    private var speakerphone = false

    /**
     * These calls only record the value and return 0. No audio is captured, routed or muted,
     * unlike Agora.
     */
    fun setChannelProfile(profile: Int) = ok { channelProfile = profile }
    fun setAudioProfile(profile: Int, scenario: Int) = ok { audioProfile = profile to scenario }
    fun setClientRole(role: Int) = ok { clientRole = role }
    fun addHandler(handler: IRtcEngineEventHandler) { handlers += handler }
    fun removeHandler(handler: IRtcEngineEventHandler) { handlers -= handler }
    fun enableLocalAudio(enabled: Boolean) = ok { localAudioEnabled = enabled }
    fun muteLocalAudioStream(muted: Boolean) = ok { localAudioMuted = muted }
    fun muteAllRemoteAudioStreams(muted: Boolean) = ok { remoteAudioMuted = muted }
    fun setDefaultAudioRoutetoSpeakerphone(speakerphone: Boolean) = ok { this.speakerphone = speakerphone }
    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean) = ok {}
    fun stopAudioRecording() = ok {}

    /** No channel can be joined here, so nobody is ever in one and no user can be looked up. */
    fun joinChannelWithUserAccount(token: String?, channelId: String, userAccount: String) = -Constants.ERR_NOT_SUPPORTED
    fun leaveChannel() = ok {}
    fun renewToken(token: String) = -Constants.ERR_NOT_SUPPORTED
    fun getUserInfoByUid(uid: Int, userInfo: UserInfo) = -Constants.ERR_NOT_SUPPORTED
    fun getUserInfoByUserAccount(userAccount: String, userInfo: UserInfo) = -Constants.ERR_NOT_SUPPORTED
    fun startRtmpStreamWithTranscoding(url: String?, transcoding: LiveTranscoding) = -Constants.ERR_NOT_SUPPORTED
    fun updateRtmpTranscoding(transcoding: LiveTranscoding) = -Constants.ERR_NOT_SUPPORTED
    fun stopRtmpStream(url: String?) = ok {}

    private inline fun ok(change: () -> Unit): Int {
        change()
        return Constants.ERR_OK
    }

    companion object {
        private var engine: RtcEngine? = null

        @JvmStatic
        @Synchronized
        fun create(config: RtcEngineConfig): RtcEngine = RtcEngine(config).also { engine = it }

        @JvmStatic
        @Synchronized
        fun destroy() {
            engine?.handlers?.clear()
            engine = null
        }
    }
}
