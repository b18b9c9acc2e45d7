package app.rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** Subscribes, calling [onComplete] once the single succeeds and [onError] if it fails. */
fun <T : Any> Single<T>.subscribeWithHandlers(onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
    subscribe({ onComplete() }, onError)
