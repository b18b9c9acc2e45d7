package com.privolor.waveradio

/** The same stream as an RxJava 2 one, for the screens written against RxJava 2 (the dialogs' results are RxJava 3). */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.toV2(): io.reactivex.Observable<T> =
    io.reactivex.Observable.create { emitter ->
        val subscription = subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
        emitter.setCancellable(subscription::dispose)
    }

/** The same stream as an RxJava 3 one, for the screens that chain RxJava 2 results into RxJava 3 streams. */
fun <T : Any> io.reactivex.Observable<T>.toV3(): io.reactivex.rxjava3.core.Observable<T> =
    io.reactivex.rxjava3.core.Observable.create { emitter ->
        val subscription = subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
        emitter.setCancellable(subscription::dispose)
    }

/** The same single as an RxJava 3 one. */
fun <T : Any> io.reactivex.Single<T>.toV3(): io.reactivex.rxjava3.core.Single<T> =
    io.reactivex.rxjava3.core.Single.create { emitter ->
        val subscription = subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable(subscription::dispose)
    }
