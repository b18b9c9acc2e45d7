/*
 * Sealed set of states a push stream reports: retrying, connected, published, ended normally or by
 * force, failed, or a newer live record, each carrying just its own payload.
 */
package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.dto.LiveDto

sealed class StreamEvent {
    object Retrying : StreamEvent()
    data class EndStreamSuccessfully(val liveDto: LiveDto) : StreamEvent()
    data class ForceToEndStream(val liveDto: LiveDto, val checkDJGroup: Boolean) :
        StreamEvent()

    data class StreamConnected(val isPublished: Boolean) : StreamEvent()
    data class StreamPublished(val liveDto: LiveDto) : StreamEvent()
    data class Fail(val throwable: Throwable) : StreamEvent()
    data class LatestLiveDto(val liveDto: LiveDto) : StreamEvent()
}
