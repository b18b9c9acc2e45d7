/*
 * Listens on the global pub/sub channel for maintenance announcements and surfaces each one either
 * as a stream value or as an announcement screen. `requestRefresh` and `emitStop` push into two
 * relays, each throttled to one event per second on the main thread. A subscribe fetches the user,
 * opens a `PubSubSubscriber` for that user id and filters its events through
 * `MaintenanceMessageFilter` into `announcementRelay`. Each announcement refetches the maintenance
 * state, and only a `Maintain` state carrying a DTO goes any further.
 */
package app.liveroom

import io.reactivex.Observable
import android.content.Context
import app.login.StreamState
import app.login.UserRepository
import app.pubsub.PubSubSubscriber
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.maintain.MaintainDto
import com.privolor.waveradio.api.maintain.MaintainRepository
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.maintain.AnnouncementActivity
import com.privolor.waveradio.util.PreferenceStorage
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.addTo

class MaintenanceAnnouncer(
    val context: Context
) : KoinComponent {

    private val maintainService: MaintainRepository by inject()
    private val preferenceStorage: PreferenceStorage by inject()
    /**
     * The cast throws if `context` is not the `WaveApplication` instance.
     */
    private val userService: UserRepository = (context as WaveApplication).scope.get()
    private val stateDisposable = CompositeDisposable()
    /**
     * This is kept apart from `stateDisposable`, so a stop ends the message stream while the relay
     * pipelines stay alive.
     */
    private var subscription: Disposable? = null
    private var pubSubSubscriber: PubSubSubscriber? = null

    private val subscribeRelay = PublishSubject.create<Unit>()
    private val unsubscribeRelay = PublishSubject.create<Unit>()
    private val announcementRelay = PublishSubject.create<Message>()
    private val maintainDtoRelay = PublishSubject.create<MaintainDto>()

    init {
        setupStreams()
    }

    val maintainStream: Observable<MaintainDto>
        get() = maintainDtoRelay

    private fun setupStreams() {
        // `throttleFirst` keeps only the first request in each one-second window, so two
        // `requestRefresh` calls 300 ms apart open one subscriber.
        subscribeRelay
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    subscribeToUser()
                }.addTo(stateDisposable)

        unsubscribeRelay
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // The message stream is disposed before its subscriber is torn down.
                    disposeSubscription()
                    pubSubSubscriber?.run {
                        unsubscribeCurrent()
                        dispose()
                    }
                    pubSubSubscriber = null
                }.addTo(stateDisposable)

        // Each maintenance announcement triggers a fresh fetch of the maintenance state.
        announcementRelay
                .onErrorResumeNext(Observable.never())
                .flatMapSingle { maintainService.observeAnnouncement() }
                .subscribe { state ->
                    if (state is MaintainRepository.MaintainState.Maintain) {
                        // A `Maintain` state with a null DTO is dropped.
                        state.maintainDto?.let { maintainDto ->
                            if (userService.liveState is StreamState.PushState) {
                                maintainDtoRelay.onNext(maintainDto)
                            } else {
                                AnnouncementActivity.startOrRestore(context, maintainDto)
                            }
                        }
                    }
                }.addTo(stateDisposable)
    }

    private fun subscribeToUser() {
        userService.fetchMyUser()
                .map { user ->
                    pubSubSubscriber = PubSubSubscriber(PubSubType.Global, user.id)
                    // `!!` holds because the field was assigned just above, and `fetchToken`
                    // receives `subscribeResults` as its callback for the event stream.
                    pubSubSubscriber!!.fetchToken(this::subscribeResults)
                }
                .subscribe().addTo(stateDisposable)
    }

    private fun subscribeResults(resultFlow: Observable<PubSubClient.Event>) {
        subscription = resultFlow
            .flatMap(MaintenanceMessageFilter)
            .subscribe { announcement -> announcementRelay.onNext(announcement) }
    }

    private fun disposeSubscription() {
        subscription?.dispose()
        subscription = null
    }

    fun emitStop() {
        unsubscribeRelay.onNext(Unit)
    }

    fun requestRefresh() {
        // An existing subscriber is stopped first so the new one replaces it. The two relays
        // throttle separately, so both the stop and the subscribe pass.
        if (pubSubSubscriber != null) {
            emitStop()
        }
        subscribeRelay.onNext(Unit)
    }

}
