package app.liveroom

import N8.r_2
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
import di.KoinComponent
import org.koin.core.component.inject

/**
 * Listens on the global pub/sub channel for maintenance announcements and either streams the
 * maintenance state or opens AnnouncementActivity.
 */
class MaintenanceAnnouncer(
    val context: Context
) : KoinComponent {

    private val maintainService: MaintainRepository by inject()
    private val preferenceStorage: PreferenceStorage by inject()
    private val userService: UserRepository = (context as WaveApplication).scope.get()
    private val stateDisposable = R8.a_2()
    private var subscription: R8.b_2? = null
    private var pubSubSubscriber: PubSubSubscriber? = null

    private val subscribeRelay = p9.b_2.d<Unit>()
    private val unsubscribeRelay = p9.b_2.d<Unit>()
    private val announcementRelay = p9.b_2.d<Message>()
    private val maintainDtoRelay = p9.b_2.d<MaintainDto>()

    init {
        setupStreams()
    }

    val maintainStream: r_2<MaintainDto>
        get() = maintainDtoRelay

    private fun setupStreams() {
        // Repeated subscribe requests within one second are dropped, so rapid refresh calls start
        // at most one user fetch and token request.
        n9.a_2.a(
            subscribeRelay
                .throttleFirst(1, TimeUnit.SECONDS, Q8.a_2.a())
                .subscribe {
                    subscribeToUser()
                },
            stateDisposable
        )

        n9.a_2.a(
            unsubscribeRelay
                .throttleFirst(1, TimeUnit.SECONDS, Q8.a_2.a())
                .subscribe {
                    // Tears down in order: the result stream first, then the subscriber, so no
                    // late event reaches a disposed subscriber.
                    disposeSubscription()
                    pubSubSubscriber?.run {
                        unsubscribeCurrent()
                        dispose()
                    }
                    pubSubSubscriber = null
                },
            stateDisposable
        )

        // Each maintenance announcement triggers a fresh fetch of the maintenance state.
        n9.a_2.a(
            announcementRelay
                .onErrorResumeNext(r_2.never())
                .flatMapSingle { maintainService.observeAnnouncement() }
                .subscribe { state ->
                    if (state is MaintainRepository.MaintainState.Success) {
                        // A Success without a maintainDto is ignored; nothing is shown.
                        state.maintainDto?.let { maintainDto ->
                            if (userService.liveState is StreamState.PushState) {
                                maintainDtoRelay.onNext(maintainDto)
                            } else {
                                AnnouncementActivity.launcher.call(context, maintainDto)
                            }
                        }
                    }
                },
            stateDisposable
        )
    }

    private fun subscribeToUser() {
        n9.a_2.a(
            userService.fetchMyUser()
                .map { user ->
                    pubSubSubscriber = PubSubSubscriber(PubSubType.Global, user.id)
                    // The token result is delivered through subscribeResults, which replaces the
                    // current subscription field.
                    pubSubSubscriber!!.fetchToken(this::subscribeResults)
                }
                .subscribe(),
            stateDisposable
        )
    }

    private fun subscribeResults(resultFlow: r_2<PubSubClient.Event>) {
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
        // An existing subscriber is stopped before resubscribing; with none, only the subscribe
        // request is sent.
        if (pubSubSubscriber != null) {
            emitStop()
        }
        subscribeRelay.onNext(Unit)
    }

}
