package app.rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** Subscribes, calling [onComplete] once the single succeeds and [onError] if it fails. */
fun <T : Any> Single<T>.subscribeWithHandlers(onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
    subscribe({ onComplete() }, onError)

/** Subscribes to the items only; an error is dropped. */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.subscribeOnNext(onNext: (T) -> Unit): io.reactivex.rxjava3.disposables.Disposable =
    subscribe(onNext) {}

/** Subscribes to the success only; an error is dropped. */
fun <T : Any> io.reactivex.Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable = subscribe(onSuccess) {}
