package rxutil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.logThrowable

/** Runs the single on the io scheduler and calls [onSuccess] on the main thread; an error is logged. */
fun <T : Any> Single<T>.simpleAsyncSubscribe(onSuccess: (T) -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, ::logThrowable)
