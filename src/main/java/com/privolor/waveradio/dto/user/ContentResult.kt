/*
 * Holds either a loaded ContentDto or, when there is no data, an optional error.
 */
package com.privolor.waveradio.dto.user

sealed class ContentResult(val dto: ContentDto?) {
    data class Result(val _data: ContentDto) : ContentResult(_data)
    data class Empty(val error: Throwable?) : ContentResult(null)
}
