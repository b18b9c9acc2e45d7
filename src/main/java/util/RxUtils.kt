package util

import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers

object RxUtils {
    /** Subscribes upstream on the IO scheduler. */
    fun <T> ioThread(): SingleTransformer<T, T> = SingleTransformer { it.subscribeOn(Schedulers.io()) }
}
