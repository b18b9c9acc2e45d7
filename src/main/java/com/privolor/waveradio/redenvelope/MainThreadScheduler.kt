package com.privolor.waveradio.redenvelope

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The scheduler the countdown's ticks are handled on. */
object MainThreadScheduler {
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
