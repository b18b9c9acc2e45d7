package app.bindingadapters

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import java.util.concurrent.TimeUnit

object RxTransformers {
    /** Resubscribes after an error, up to [times] times, [delaySeconds] apart; then the error passes on. */
    fun <T : Any> retryWithDelay(times: Int = 3, delaySeconds: Long = 2): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.retryWhen { errors ->
            errors.zipWith(Observable.range(1, times + 1)) { error, attempt -> if (attempt > times) throw error else attempt }
                .flatMap { Observable.timer(delaySeconds, TimeUnit.SECONDS) }
        }
    }
}
