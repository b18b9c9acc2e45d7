/*
 * Result that holds either an error message key or a successful StreamingTimeBody.
 */
package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.dto.live.StreamingTimeBody

sealed class StreamResult {
    data class Error(val errorMsgKey: String) : StreamResult()
    data class Success(val body: StreamingTimeBody) : StreamResult()
}
