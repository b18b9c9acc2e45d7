package app.missionstate

import reactive.Observable
import subjects.Subject

class CountStream {

    private val subject: Subject<Int> = Subject.create<Int>()

    /**
     * Exposed as Observable so callers can subscribe but only emitCount can push values.
     */
    val observable: Observable<Int> = subject

    fun emitCount(count: Int) {
        subject.onNext(count)
    }
}
