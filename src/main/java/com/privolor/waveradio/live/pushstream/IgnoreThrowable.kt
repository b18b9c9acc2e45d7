/*
 * Error callback that drops the throwable and has no effect.
 */
package com.privolor.waveradio.live.pushstream

internal object IgnoreThrowable : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = Unit

}
