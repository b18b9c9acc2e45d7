/*
 * Exception for invalid JSON; both message and localized message read "Invalid Json " plus the
 * json text, or "null" when json is null.
 */
package com.privolor.waveradio.util.exception

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class InvalidJsonException : Exception() {
    private var json: String? = null

    override fun getLocalizedMessage()
        = message

    override val message
        get() = "Invalid Json ${json ?: "null"}"
}
