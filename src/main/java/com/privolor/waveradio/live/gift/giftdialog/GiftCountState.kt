/*
 * Holds the selected gift count, starting at 1, and replays the latest value to each new
 * countObservable subscriber through a BehaviorSubject.
 */
package com.privolor.waveradio.live.gift.giftdialog

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class GiftCountState {
    private val countSubject = BehaviorSubject.create<Int>()
    val countObservable: Observable<Int> = countSubject

    init {
        countSubject.onNext(1)
    }

    var count: Int = 1
        set(value) {
            field = value
            countSubject.onNext(value)
        }
}
