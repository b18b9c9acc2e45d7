package rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Subscribes with the result handler first named; errors go to [onError]. */
fun <T : Any> Observable<T>.subscribeWith(onError: (Throwable) -> Unit, onResult: (T) -> Unit): Disposable =
    subscribe(onResult, onError)
