/*
 * Holds the daily match state in Rx subjects. load and signUp both push the returned status to
 * matchState, or an error message to errorState. startCountdown emits an HH:MM:SS string each
 * second until the next local midnight and then calls load.
 */
package com.privolor.waveradio.match

import com.privolor.waveradio.R
import com.privolor.waveradio.api.match.MatchApiSource
import com.privolor.waveradio.dto.DailyMatchDto
import com.privolor.waveradio.dto.DailyMatchState
import app.accountlogin.DisposableViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

class DailyMatchViewModel(private val matchApiSource: MatchApiSource) : DisposableViewModel() {
    /**
     * As a BehaviorSubject, it replays the last status to late subscribers; the PublishSubjects
     * below deliver only to subscribers already present.
     */
    val matchState = BehaviorSubject.create<DailyMatchState>()
    val toastState = PublishSubject.create<String>()
    val timeState = PublishSubject.create<String>()
    val errorState = PublishSubject.create<String>()
    val msgIconId = BehaviorSubject.create<Int>()

    fun initialize() {
        msgIconId.onNext(R.drawable.maintab_chat_icon)
    }

    fun load() = request(matchApiSource.getMatchState())

    fun signUp() = request(matchApiSource.signUpMatch())

    private fun request(call: Single<DailyMatchDto>) {
        // There is no observeOn here, so the subjects emit on whatever thread the call completes
        // on; a null error message falls back to toString().
        addDisposable(call.subscribe({ matchState.onNext(it.status) }, { errorState.onNext(it.message ?: it.toString()) }))
    }

    /** Counts down to the next day, when the match opens again, then reloads the state. */
    fun startCountdown() {
        // The end time is fixed when the method is called: started at 23:59:30, the countdown
        // shows 00:00:30 and then counts down once a second.
        val end = LocalDate.now().plusDays(1).atStartOfDay()
        // interval emits on the computation scheduler, so timeState and the final load() run off
        // the main thread; each call adds another countdown feeding the same timeState.
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
            .map { Duration.between(LocalDateTime.now(), end).seconds }
            .takeUntil { it <= 0 }
            .subscribe({ timeState.onNext("%02d:%02d:%02d".format(it / 3600, it / 60 % 60, it % 60)) }, {}, { load() }))
    }
}
