/*
 * Connects a streamer's pet pub/sub channel to UI consumers and forwards only pet-related messages
 * through the messages stream. Callers drive it through subjects. A tap subscribes, and taps are
 * throttled. Close and reset tear down the current channel. A change of messenger provider
 * resubscribes. The shared mutable state is the current channel and its Rx subscription, and each
 * new subscription disposes the previous pair first.
 */
package app.pet

import android.content.Context

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.dto.pet.home.PetDto
import com.privolor.waveradio.util.PreferenceStorage

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import app.liveroom.PubSubClient
import app.login.UserRepository
import app.pubsub.PubSubSubscriber

import org.koin.core.component.KoinComponent

import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.android.getKoin

class PetMessageController(
    application: Context,
    private val preferenceStorage: PreferenceStorage,
    private val streamerId: String
) : KoinComponent {
    private val context = application
    private val disposables = CompositeDisposable()
    private val userRepository: UserRepository =
        (application as WaveApplication).getKoin().get<UserRepository>()
    private val petSubject = PublishSubject.create<PetDto>()
    private var subscription: Disposable? = null
    private var petChannel: PubSubSubscriber? = null
    private val resetSubject = PublishSubject.create<Unit>()
    private val petTapSubject = PublishSubject.create<PetDto>()
    private val closeSubject = PublishSubject.create<Unit>()

    /**
     * Serialized so that messages emitted from channel callbacks on different threads reach
     * subscribers one at a time.
     */
    private val messageSubject = PublishSubject.create<Message>().toSerialized()

    init {
        bindStreams()
    }

    val messages: Observable<Message>
        get() = messageSubject

    private fun createPetChannel(userDto: UserDto): PubSubSubscriber {
        return PubSubSubscriber(PubSubType.Pet(streamerId), userDto.id)
    }

    /**
     * Called from init and again from reset. Each call adds four subscriptions to disposables, so
     * it must come after a clear or every signal gets handled twice.
     */
    private fun bindStreams() {
        // Resubscribe only when the messenger provider changes after the first pet
        petSubject
            .distinctUntilChanged { oldValue, newValue ->
                oldValue.messenger.providerV2 == newValue.messenger.providerV2
            }
            .skip(1)
            .subscribe {
                // Runs only for the second and later distinct providers, because the comparator
                // returns true for equal providers and skip(1) drops the first one.
                petChannel?.unsubscribeCurrent()
                subscribeToPetChannel()
            }
            .addTo(disposables)
        // Taps at 0 ms, 400 ms and 1200 ms let through the first and third only.
        petTapSubject
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                subscribeToPetChannel()
            }
            .addTo(disposables)
        closeSubject
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                subscription?.dispose()
                subscription = null
                // Close unsubscribes the channel but does not call dispose on it, unlike the reset
                // handler below.
                petChannel?.unsubscribeCurrent()
                petChannel = null
            }
            .addTo(disposables)

        resetSubject.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                subscription?.dispose()
                subscription = null
                petChannel?.let {
                    it.unsubscribeCurrent()
                    it.dispose()
                }
                petChannel = null
            }
            .addTo(disposables)
    }

    fun requestClose() {
        closeSubject.onNext(Unit)
    }

    fun reset() {
        // Emitted before clear because the handler runs synchronously. Clearing first would remove
        // the handler, and the teardown would never happen.
        resetSubject.onNext(Unit)
        disposables.clear()
        bindStreams()
    }

    fun onPetTapped(petDto: PetDto) {
        petTapSubject.onNext(petDto)
    }

    private fun subscribeToPetChannel() {
        // With no current user this does nothing, and any existing subscription stays active.
        userRepository.currentUser()?.let { userDto ->
            subscription?.dispose()
            subscription = null
            petChannel?.let {
                it.unsubscribeCurrent()
                it.dispose()
            }
            val subscriber = createPetChannel(userDto)
            this.petChannel = subscriber
            subscriber
                .fetchToken {
                    it
                        .flatMap {
                            // Only ReceivedMessage events carrying PetMessage or MitaLiaMessage
                            // pass through. Every other event maps to an empty Observable.
                            when (it) {
                                is PubSubClient.Event.ReceivedMessage -> when (val message =
                                    it.message) {
                                    is Message.PetMessage,
                                    is Message.MitaLiaMessage,
                                        -> Observable.just(message)
                                    else -> Observable.empty()
                                }
                                else -> Observable.empty()
                            }
                        }
                        .subscribe {
                            messageSubject.onNext(it)
                        }
                        .also {
                            // Stored so that the next subscribe, close or reset can dispose it.
                            subscription = it
                        }
                }
        }
    }

}
