/*
 * An exception with no arguments whose message is always "Canceled".
 */
package com.privolor.waveradio.api

class CancelException : Exception() {
    override val message: String?
        get() = "Canceled"
}
