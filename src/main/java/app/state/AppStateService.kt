/*
 * Tracks whether the app is in the foreground through lifecycle ON_START and ON_STOP callbacks,
 * pushing true or false into a subject that callers read through stateObservable. Each transition
 * takes a MessageDialog snapshot, sends it as an analytics event and logs it. Backgrounding starts
 * a timer that re-reports periodically, and foregrounding disposes that timer through the shared
 * disposable field.
 */
package app.state

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.analytics2.AppsFlyerEventLogger
import app.bindingadapters.MessageDialog
import app.bindingadapters.TempoClock
import app.bindingadapters.trackRetentionDay
import app.event.AppEvent
import app.event.PushStreamerEventManager
import com.privolor.waveradio.util.PreferenceStorage
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class AppStateService(applicationCtx: Context) : LifecycleObserver, KoinComponent {

    //  Rx
    private val stateSubject = PublishSubject.create<Boolean>()
    /**
     * A PublishSubject gives subscribers only later transitions, never the current state, so read
     * isInForeground for that.
     */
    val stateObservable: Observable<Boolean> = stateSubject
    private var disposable: Disposable? = null
    private val applicationContext = applicationCtx

    private val analytics: PushStreamerEventManager by inject()
    private val appsFlyerEventLogger = AppsFlyerEventLogger()
    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Lazy, so the MessageDialog is built at the first lifecycle event rather than at
     * construction.
     */
    private val stateSnapshot: MessageDialog by lazy {
        MessageDialog(applicationContext)
    }

    /**
     * Starts true, so reads before any lifecycle event report foreground.
     */
    private var _isInForeground = true
    val isInForeground: Boolean
        get() = _isInForeground

    /**
     * Flattens the snapshot into one "dsm" entry, e.g. {a=1, b=2} becomes "a:1,b:2".
     */
    private fun formatDetailMap(data: Map<String, Any>): Pair<String, String> =
        Pair(
            "dsm",
            data.entries.joinToString(separator = ",") { entry -> "${entry.key}:${entry.value}" }
        )

    /**
     * For example, timeInBg(10) gives "stayInBg:10 min".
     */
    private fun timeInBg(mins: Number) = Pair("appState", "stayInBg:$mins min")

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        stateSubject.onNext(false)
        Log.d("AppStateService", "App in background")
        val map = stateSnapshot.snapshot()
        analytics.addEvent(AppEvent.EnterBackgroundEvent(detail = mapOf(timeInBg(0), formatDetailMap(map))))
        Logger.log("AppStateService BG: $map")
        _isInForeground = false

        // Every 5 minutes in background (for up to 2 hours) report the state again
        disposable = Observable.intervalRange(1, 120, 1, 1, TimeUnit.MINUTES)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // intervalRange emits 1 through 120, one value per minute after a one-minute
                // delay, so this keeps 5, 10, ... 120, which is 24 reports.
                if (it % 5 == 0L) {
                    val map = stateSnapshot.snapshot()
                    analytics.addEvent(AppEvent.EnterBackgroundEvent(detail = mapOf(timeInBg(it), formatDetailMap(map))))
                    Logger.log("AppStateService stay in BG $it min: ${map}")
                }
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        stateSubject.onNext(true)
        Log.d("AppStateService", "App in foreground")
        val map = stateSnapshot.snapshot()
        analytics.addEvent(AppEvent.ResumeForegroundEvent(detail = mapOf(formatDetailMap(map))))
        Logger.log("AppStateService FG: $map")
        _isInForeground = true

        preferenceStorage.trackRetentionDay(appsFlyerEventLogger, TempoClock.getZonedNow())
        // Stops pending background reports; disposable is null when no background period came
        // first.
        disposable?.dispose()
        disposable = null
    }
}
