/*
 * An exception with no arguments whose message is always "Fail".
 */
package com.privolor.waveradio.api

class FailException : Exception() {
    override val message: String?
        get() = "Fail"
}
