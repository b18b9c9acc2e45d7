/*
 * Typed forms of the engine callbacks that RtcController emits on eventStream. Each data class
 * keeps the callback's arguments as passed, and the integer state, reason and uid codes are not
 * interpreted.
 */
package app.rtc

import io.agora.rtc2.IRtcEngineEventHandler

sealed class RtcEvent {
    /**
     * Emitted only when at least one speaker is listed or the total volume is nonzero.
     */
    data class OnAudioVolumeIndication(
        val speakers: List<IRtcEngineEventHandler.AudioVolumeInfo>,
    ) : RtcEvent()

    data class OnConnectionStateChanged(
        val state: Int,
        val reason: Int,
    ) : RtcEvent()

    data class OnJoinChannelSuccess(
        val channel: String,
        val uid: Int,
        val elapsed: Int,
    ) : RtcEvent()

    data class OnLeaveChannel(
        val stats: IRtcEngineEventHandler.RtcStats,
    ) : RtcEvent()

    data class OnRtmpStreamingStateChanged(
        val url: String,
        val state: Int,
        val reason: Int,
    ) : RtcEvent()

    data class OnUserJoin(
        val uid: Int,
        val elapsed: Int,
    ) : RtcEvent()

    data class OnUserOffline(
        val uid: Int,
        val reason: Int,
    ) : RtcEvent()
}
