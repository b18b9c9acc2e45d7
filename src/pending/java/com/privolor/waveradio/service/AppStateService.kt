/*
 * Tracks whether the app is in the foreground from lifecycle start and stop events. Each change is
 * pushed to subscribers, mirrored in isForeground and dispatched to the injected session as a
 * Background or Foreground event.
 */
package com.privolor.waveradio.service

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.privolor.waveradio.util.PreferenceStorage
import dc.Session
import dc.SessionEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mf.SchedulerProvider
import mf.disposeOn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AppStateService : KoinComponent, LifecycleObserver {
    //region dependencies
    private val session by inject<Session>()
    private val preferenceStorage by inject<PreferenceStorage>()
    //endregion

    private val compositeDisposable = CompositeDisposable()

    /**
     * Exposed only as Observable so outside callers cannot push states.
     */
    private val stateSubject = PublishSubject.create<Boolean>()
    /**
     * A PublishSubject replays nothing, so a new subscriber only hears transitions that happen
     * after it subscribes.
     */
    val state: Observable<Boolean> = stateSubject

    /**
     * Starts true before any lifecycle event arrives.
     */
    var isForeground = true
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Subscribers are notified before isForeground changes, so reading it inside a subscriber
        // still gives the old value.
        stateSubject.onNext(false)
        Log.d("AppStateService", "App in background")
        session.dispatch(SessionEvent.Background())
        isForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        stateSubject.onNext(true)
        Log.d("AppStateService", "App in foreground")
        session.dispatch(SessionEvent.Foreground())

        isForeground = true
        // Runs on every ON_START, so it repeats each time the app returns to the foreground.
        preferenceStorage
            .disposeOn(compositeDisposable, SchedulerProvider.ioScheduler)
    }
}
