/*
 * Exception whose message always reports an HTTP 204 No Content reply.
 */
package com.privolor.waveradio.di

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class NoContentException : Exception("No Content") {
    override val message: String
        get() = "204 No Content from server"
}
