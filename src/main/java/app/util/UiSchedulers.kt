package app.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The scheduler that screens observe their results on. */
object UiSchedulers {
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
