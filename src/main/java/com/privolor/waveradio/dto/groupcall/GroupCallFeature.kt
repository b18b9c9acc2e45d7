/*
 * Declares what a group-call source does for a live broadcast: connecting, disconnecting, join
 * requests, mute switching and state updates.
 */
package com.privolor.waveradio.dto.groupcall

import com.privolor.waveradio.dto.LiveDto

interface GroupCallFeature
{
    fun getSource(): GroupCallSource
    fun connect(dto: LiveDto)
    fun disconnect(dto: LiveDto, resumeRtmp:Boolean, bySelf:Boolean)
    fun requestJoin(liveDto: LiveDto)
    fun switchAgoraByMute(muted: Boolean)
    fun updateGroupcallState(liveDto: LiveDto)
}
