package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.dto.live.StreamingTimeBody

/** The answer to a request for more streaming time: the new limit, or the key of the message to show. */
sealed class ExtendResult {
    data class Success(val data: StreamingTimeBody) : ExtendResult()
    data class Failure(val messageKey: String) : ExtendResult()
}
