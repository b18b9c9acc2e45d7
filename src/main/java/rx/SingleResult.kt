package rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** Subscribes with the error handler first, as the callers name them. */
fun <T> Single<T>.subscribeResult(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    subscribe(onSuccess, onError)
