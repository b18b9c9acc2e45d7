/*
 * Error callback that accepts any Throwable and does nothing with it.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

internal object IgnoreErrorHandler : kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
            override fun invoke(p1: Throwable) {}
        }
