/*
 * Replays a list of result strings one at a time on the main thread, two seconds apart. Once the
 * last one has been delivered it calls the callback with an empty string. The subscription is
 * added to the caller's CompositeDisposable, so disposing that container stops the replay.
 */
package app.game

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

fun List<String>.checkLastGameResult(
    disposables: CompositeDisposable,
    callback: (String)-> Unit
) {
    // Drops blank entries first. If nothing is left, the function returns without subscribing, so
    // the callback is never called, not even with the final empty string.
    val resultList = filter {  it.isNotEmpty() }.ifEmpty { null } ?: return

    // Ticks start at 0 at once. takeUntil still emits the matching tick, so for three results the
    // entries arrive at 0, 2 and 4 seconds, followed by onComplete.
    Observable
        .interval(0, 2, TimeUnit.SECONDS)
        .takeUntil { it == (resultList.size -1).toLong()  }
        .map { tick ->  resultList[tick.toInt()] }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = IntervalErrorLogger,
            onComplete = { callback(""); Logger.log("checkLastGameResult onComplete")},
            onNext = { callback(it); Logger.log("checkLastGameResult onNext $it")}
        ).addTo(disposables)
}

/**
 * Only logs the failure. The callback is not called on error.
 */
private object IntervalErrorLogger : (Throwable) -> Unit{
    override fun invoke(throwable: Throwable) {
        Logger.error("game Result interval fail :${throwable.localizedMessage}")
    }
}
