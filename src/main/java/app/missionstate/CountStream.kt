/*
 * Relays integer counts to subscribers. A PublishSubject does not replay, so late subscribers miss
 * earlier counts.
 */
package app.missionstate

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class CountStream {

    private val subject: PublishSubject<Int> = PublishSubject.create<Int>()

    /**
     * Exposed as an Observable so that outside code can subscribe but cannot emit.
     */
    val observable: Observable<Int> = subject

    fun emitCount(count: Int) {
        subject.onNext(count)
    }
}
