/*
 * Builds a log message from a throwable: its message, plus any HTTP error body text, or a fixed
 * placeholder when the message is empty.
 */
@file:JvmName("DomainExceptionParserKt")

package com.privolor.waveradio.api.error

import retrofit2.HttpException

fun Throwable.getRetrofitErrorBody(): String {
    var errorBody: String? = ""
    var msg = this.message ?: ""

    if (this is HttpException) {
        // string() consumes the body, so it cannot be read again afterwards.
        errorBody = this.response()?.errorBody()?.string()
            ?: ""
    }

    if (msg.isNotEmpty()) {
        if (errorBody?.isNotEmpty() == true) {
            msg += ",errorMsg: $errorBody"
        }
    } else {
        msg = "emptyThrowableMsg"
    }

    return msg
}
