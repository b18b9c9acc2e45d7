/*
 * Keeps one pub/sub subscriber for all-room bullet messages and republishes them through a single
 * subject that callers observe. Public methods only push signals into subjects, and
 * subscribeToStreams wires each signal to connect, close or tear down the shared connection and
 * subscription fields. connect builds a subscriber for the current user and fetches a token, and
 * only then does bindResults filter the event stream. Pending-live, close and disconnect signals
 * are throttled to one per second.
 */
package app.liveroom

import android.content.Context
import app.login.UserRepository
import app.pubsub.PubSubSubscriber
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.live.pushstream.pushsetting.v3
import org.koin.core.component.KoinComponent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveBulletManager(
  private val application: Context,
  private val preferenceStorage: PreferenceStorage,
) : KoinComponent {
  /**
   * Holds the filtered event stream from bindResults and is replaced on each reconnect.
   */
  private var subscription: Disposable? = null
  private var connection: PubSubSubscriber? = null
  private val disposables = CompositeDisposable()
  private val userRepository =
    (application as WaveApplication).scope.get<UserRepository>()
  private val liveUpdates = PublishSubject.create<LiveDto>()
  private val disconnectSubject = PublishSubject.create<Unit>()
  private val pendingLiveSubject = PublishSubject.create<LiveDto>()
  private val closeSubject = PublishSubject.create<Unit>()
  /**
   * Serialized so bindResults can emit from whatever thread the event stream delivers on.
   */
  private val bulletMessages = PublishSubject.create<Message.BulletMessage>().toSerialized()

  init {
    subscribeToStreams()
  }

  fun onLiveUpdate(liveDto: LiveDto) {
    liveUpdates.onNext(liveDto)
  }

  fun onDisconnect() {
    // Emitted before clearing so the current handlers still tear down the connection.
    disconnectSubject.onNext(Unit)
    disposables.clear()
    // Rewiring also restarts the skip(1) in the live-update chain, so the next live update is
    // again ignored.
    subscribeToStreams()
  }

  fun onPendingLive(liveDto: LiveDto) {
    // Only starts a connection when none exists; throttling means repeated calls within a second
    // connect once.
    if (connection == null) {
      pendingLiveSubject.onNext(liveDto)
    }
  }

  fun getBulletMessages(): Observable<Message.BulletMessage> = bulletMessages

  fun requestClose() {
    closeSubject.onNext(Unit)
  }

  // region Private Methods

  private fun subscribeToStreams() {
    // Reconnects only when the provider changes after the first update: for providers A, A, B, the
    // distinct step yields A and B, skip drops A, and only B reconnects.
    liveUpdates.distinctUntilChanged { item1, item2 -> item1.msgProviderV2 == item2.msgProviderV2 }
      .skip(1)
      .subscribe {
        disposeSubscription()
        connection?.unsubscribeCurrent()
        connection = null
        connect()
      }
      .addTo(disposables)

    pendingLiveSubject.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .subscribe { connect() }
      .addTo(disposables)

    closeSubject.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .subscribe {
        disposeSubscription()
        connection?.unsubscribeCurrent()
        connection = null
      }
      .addTo(disposables)

    disconnectSubject.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .subscribe {
        disposeSubscription()
        connection?.also {
          it.unsubscribeCurrent()
          // Unlike close, disconnect also disposes the subscriber itself.
          it.dispose()
        }
        connection = null
      }
      .addTo(disposables)
  }

  private fun createConnection(user: UserDto): PubSubSubscriber {
    return PubSubSubscriber(
      PubSubType.AllRoom,
      user.id
    )
  }

  private fun connect() {
    // With no current user, nothing connects and connection stays null.
    userRepository.getCurrentUser()?.also {
      connection = createConnection(it).also {
        it.fetchToken {
          bindResults(it.v3())
        }
      }
    }
  }

  private fun disposeSubscription() {
    subscription?.dispose()
    subscription = null
  }

  private fun bindResults(results: Observable<PubSubClient.Event>) {
    subscription = results
      // Forward only bullet messages meant for all rooms
      .flatMap {
        // Non-matching events map to empty(), which completes without emitting, so they are
        // dropped without ending the stream.
        if (it is PubSubClient.Event.ReceivedMessage
          && it.message is Message.BulletMessage
          && (it.message as Message.BulletMessage).bulletType == Message.BulletMessage.Type.AllRoom
        ) Observable.just(it.message as Message.BulletMessage) else Observable.empty()
      }
      .subscribe {
        bulletMessages.onNext(it)
      }
  }

  // endregion
}
