/*
 * Turns any error into an empty Maybe, so the stream completes with no value and does not signal
 * the error.
 */
package com.privolor.waveradio.live.pushstream

import io.reactivex.rxjava3.core.Maybe as PurchaseObservable
import io.reactivex.rxjava3.core.Maybe as RxMaybe

internal object ErrorToEmptyMaybe : (Throwable) -> RxMaybe<out Unit> {
    override fun invoke(t: Throwable): RxMaybe<out Unit> {
        return PurchaseObservable.empty()
    }
}
