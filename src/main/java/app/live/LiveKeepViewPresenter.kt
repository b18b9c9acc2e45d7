/*
 * Runs a viewer's session in a live stream. enterStream calls the repository, retrying up to three
 * times. On success it emits EnterLive and starts a keep-view poll every five seconds, and on
 * failure it turns the domain error code into a Kicked, Invisible or Stop event. The poll reports
 * each success as KeepView and counts failures in retryCount, which it shares with enterStream,
 * ending the session after five. leaveStream logs how long the viewer stayed, using the timestamp
 * stored on entry.
 */
package app.live

import app.analytics2.FirebaseEventLogger
import app.analytics2.LeaveLiveEvents as LeaveLiveEvent
import app.analytics2.LiveInfoEvents as LiveInfoEvent
import app.analytics2.LiveRole
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.EnterLiveMessage
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class LiveKeepViewPresenter(
        val liveApiClient: LiveRepository,
        val domainExceptionParser: DomainExceptionParser,
        private val firebaseAnalytics: FirebaseEventLogger
) : KoinComponent {

    /**
     * Payload of LiveEvent2.Fail; the keep-view poll wraps retryable errors as KeepViewApi.
     */
    sealed class StreamError {
        data class Custom(val message: String) : StreamError()
        data class KeepViewApi(val throwable: Throwable) : StreamError()
        object RetryLimitError : StreamError()
    }

    sealed class LiveEvent2 {
        data class EnterLive(val enterLiveMessage: EnterLiveMessage) : LiveEvent2()
        data class Fail(val result: StreamError) : LiveEvent2()
        data class KeepView(val liveDto: LiveDto) : LiveEvent2()
        object KickedEvent : LiveEvent2()
        object InvisibleEvent : LiveEvent2()
        object StopEvent : LiveEvent2()
    }

    /**
     * Called from the poll once a minute; themeRoom is true whenever the live has a non-empty
     * themeId.
     */
    private fun logViewerJoin(liveDto: LiveDto) {
        firebaseAnalytics.logAnalyticEvent(
            LiveInfoEvent(
                role = LiveRole.VIEWER,
                liveId = liveDto.id,
                liveMode = liveDto.liveMode,
                enableWelcomeMode = liveDto.enableWelcomeMode,
                themeRoom = liveDto.themeId.isNotEmpty()
            )
        )
    }

    companion object

    /**
     * The running interval; each startKeepView replaces it.
     */
    private var keepViewDisposable: Disposable? = null
    /**
     * Successful polls since this poll started; reset in doOnDispose.
     */
    private var keepViewTicks: Long = 0
    /**
     * Generic keep-view failures since the last success; enterStream also resets it.
     */
    private var retryCount = 0
    /**
     * A PublishSubject, so subscribers get only the events emitted after they subscribe; events
     * exposes it read-only.
     */
    private val eventsSubject = PublishSubject.create<LiveEvent2>()
    val events: Observable<LiveEvent2> = eventsSubject
    /**
     * Emits when a poll succeeds after one or more failures.
     */
    val exitSubject = PublishSubject.create<Unit>()
    /**
     * Holds the enterStream call and every per-tick keepView call, so dispose can cancel those
     * still in flight.
     */
    private val disposables = CompositeDisposable()
    private val preferenceStorage: PreferenceStorage by inject()

    fun startKeepView(liveDto: LiveDto) {
        Logger.d("launch KeepView ${liveDto.id}")
        // Disposing first keeps two polls from running at once when startKeepView is called again;
        // the first tick comes five seconds after subscribing.
        keepViewDisposable?.dispose()
        keepViewDisposable = Observable.interval(5L, TimeUnit.SECONDS)
                .doOnNext { tick ->
                    Logger.d("launch KeepView $tick")
                    // Each tick starts its own request without waiting for the previous one, so a
                    // slow response can overlap the next tick.
                    liveApiClient.keepView(liveDto)
                            .subscribeBy(
                                    onError = { throwable ->
                                        val parsedError = domainExceptionParser.parse(throwable)
                                        when (parsedError?.code) {
                                            // Neither this code nor UserIsBlocked changes
                                            // retryCount; both only emit StopEvent.
                                            WaveDomainErrorCode.UserIsNotOnLive -> {
                                                Logger.d("Stop Stream")
                                                eventsSubject.onNext(LiveEvent2.StopEvent)
                                            }
                                            WaveDomainErrorCode.UserIsBlocked -> {
                                                Logger.d("Stop Stream")
                                                eventsSubject.onNext(LiveEvent2.StopEvent)
                                            }
                                            else -> {
                                                Logger.d("Retry keepViewError $retryCount")
                                                // Example: on the fifth failure since the last
                                                // success, retryCount goes from 4 to 5, and 5 >= 5
                                                // disposes the poll and emits StopEvent instead of
                                                // Fail.
                                                retryCount++
                                                if (retryCount >= 5) {
                                                    // Disposing runs doOnDispose, which also resets
                                                    // keepViewTicks.
                                                    keepViewDisposable?.dispose()
                                                    Logger.d("Stop Stream")
                                                    eventsSubject.onNext(LiveEvent2.StopEvent)
                                                } else {
                                                    eventsSubject.onNext(LiveEvent2.Fail(StreamError.KeepViewApi(throwable)))
                                                }
                                            }
                                        }
                                    },
                                    onSuccess = {
                                        eventsSubject.onNext(LiveEvent2.KeepView(it))
                                        if (retryCount > 0) {
                                            // A recovery restores the full budget of five
                                            // failures.
                                            retryCount = 0
                                            exitSubject.onNext(Unit)
                                        }
                                        keepViewTicks += 1
                                        // ticks come every 5 s, so this logs once a minute
                                        if (keepViewTicks * 5 % 60 == 0L) {
                                            logViewerJoin(it)
                                        }
                                    }
                            )
                            .addTo(disposables)
                }
                .doOnDispose {
                    Logger.d("Stop KeepView")
                    // Lets the next poll start its once-a-minute count from zero.
                    keepViewTicks = 0
                }
                .subscribe()
    }

    fun enterStream(liveId: String) {
        Logger.d("enter stream $liveId")
        // retry(3) resubscribes up to three more times before onError runs.
        liveApiClient.enterStream(liveId)
                .retry(3)
                .subscribeBy(
                        onSuccess = {
                            retryCount = 0
                            eventsSubject.onNext(LiveEvent2.EnterLive(it))
                            startKeepView(it.liveDto)
                            preferenceStorage.recordLiveTimestampIfAbsent(it.liveDto.id)
                        },
                        onError = {
                            Logger.e(it)
                            val parsedError = domainExceptionParser.parse(it)
                            when (parsedError?.code) {
                                // Only AdminKicked and RoleNeedToBeInvisible get their own events;
                                // every other error, including an unparsed one, ends in StopEvent.
                                WaveDomainErrorCode.AdminKicked -> {
                                    eventsSubject.onNext(LiveEvent2.KickedEvent)
                                }
                                WaveDomainErrorCode.RoleNeedToBeInvisible -> {
                                    eventsSubject.onNext(LiveEvent2.InvisibleEvent)
                                }
                                else -> {
                                    eventsSubject.onNext(LiveEvent2.StopEvent)
                                }
                            }
                        }
                ).addTo(disposables)
    }

    fun leaveStream(liveDto: LiveDto) {
        // No event is logged when no positive timestamp is stored. Example: an entry 90,500 ms ago
        // gives 90 seconds, because integer division truncates.
        val enterTimestamp = preferenceStorage.consumeLiveTimestamp(liveDto.id)
        if (enterTimestamp > 0L) {
            val durationSeconds = ((System.currentTimeMillis() - enterTimestamp) / 1000).toInt()
            firebaseAnalytics.logAnalyticEvent(LeaveLiveEvent(liveId = liveDto.id, duration = durationSeconds))
        }
        // This call is not added to disposables, so dispose does not cancel it.
        liveApiClient.leaveStream(liveDto).subscribe()
    }

    fun dispose() {
        keepViewDisposable?.dispose()
        // clear, unlike dispose, leaves the container usable, so enterStream still works
        // afterwards.
        disposables.clear()
    }

    fun cancelKeepView() {
        // Stops only the poll; in-flight requests and retryCount are left as they are.
        keepViewDisposable?.dispose()
    }
}
