package com.privolor.waveradio

/** The same stream as an RxJava 2 one, for the screens written against RxJava 2 (the dialogs' results are RxJava 3). */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.toV2(): io.reactivex.Observable<T> =
    io.reactivex.Observable.create { emitter ->
        val subscription = subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
        emitter.setCancellable(subscription::dispose)
    }
