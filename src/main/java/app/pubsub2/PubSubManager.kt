/*
 * Wraps an Ably realtime client behind PubSubChannel, turning subscribe and unsubscribe calls into
 * commands that run one at a time on a single-thread scheduler. A Sub builds a new client for the
 * given token and channel, and its listener pushes each message into a subject. Those messages are
 * passed to handleMessage on the io scheduler, along with the state subject. While subscribed, a
 * watcher reconnects a suspended connection whenever the app state emits true. A 401 error closes
 * the connection and later emits on the reconnect stream for callers to act on.
 */
package app.pubsub2

import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.ChannelStateListener
import io.ably.lib.realtime.ConnectionState
import io.ably.lib.realtime.ConnectionStateListener
import io.ably.lib.realtime.Channel as RealtimeChannel
import app.pubsub.PubSubChannel
import app.state.AppStateService
import com.google.gson.Gson
import com.privolor.waveradio.dto.message.pubsub.PubSubTokenDto
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.liveroom.PubSubClient.Event
import io.ably.lib.rest.Auth
import io.ably.lib.types.ClientOptions
import io.ably.lib.types.Message
import logging.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PubSubManager : PubSubChannel, KoinComponent {

    private var realtime: AblyRealtime? = null
    private var channel: RealtimeChannel? = null
    /**
     * Reset to 0 on each connected event and raised after each retry fires; handed to
     * retryAfterDelay as the attempt number.
     */
    private var retryCount: Int = 0
    private var foregroundDisposable: Disposable? = null
    private val gson by inject<Gson>()
    private val repository by inject<AppStateService>()

    private val stateSubject = PublishSubject.create<Event>()
    private val commandSubject = PublishSubject.create<Command>()
    private val messageSubject = PublishSubject.create<Message>()
    private val reconnectSubject = PublishSubject.create<Unit>()
    private val scheduler = Schedulers.single()
    /**
     * One shared instance, so the unsubscribe in detachChannel removes exactly the listener that
     * connect subscribed.
     */
    private val messageListener = RealtimeChannel.MessageListener { message -> messageSubject.onNext(message) }

    init {
        foregroundDisposable = watchForeground()

        // concatMap on the single scheduler runs commands in arrival order, so a Sub and an UnSub
        // never run at once.
        commandSubject.observeOn(scheduler)
            .concatMap { command ->
                when (command) {
                    is Command.Sub -> connect(command.token, command.channelName)
                    Command.UnSub -> detachChannel()
                }
                Observable.just(Unit)
            }
            .onErrorReturn {
            }.subscribe()

        messageSubject.observeOn(Schedulers.io())
            .map { message -> handleMessage(message.data.toString(), gson, stateSubject) }
            .onErrorReturn {
            }.subscribe()
    }

    private fun checkConnectionOnResume() {
        realtime?.let {
            // Only the suspended state triggers a reconnect here; disconnected or failed
            // connections are left alone.
            val isFullyDisconnected = it.connection.state == ConnectionState.suspended
            Logger.log("hash:${hashCode()} check onResume: $isFullyDisconnected")
            if (isFullyDisconnected) {
                it.connect()
            }
        }
    }

    /**
     * filter { it } lets only true emissions through, and the check runs on the same scheduler as
     * the commands.
     */
    private fun watchForeground(): Disposable = repository.stateObservable
        .filter { it }
        .observeOn(scheduler)
        .map { checkConnectionOnResume() }
        .subscribe()

    private fun scheduleRetry() {
        retryAfterDelay(retryCount) {
            reconnectSubject.onNext(Unit)
            // Incremented after the signal, so the first retry is scheduled with count 0.
            retryCount++
        }
    }

    private fun connect(token: String, channelName: String) {
        Logger.log("hash:${hashCode()} sub channel: $channelName")
        // A null watcher gives null != false, which is true, so the watcher is created either when
        // it is missing or after an earlier UnSub disposed it.
        if (foregroundDisposable?.isDisposed != false) foregroundDisposable = watchForeground()
        val options = ClientOptions().apply {
            logLevel = 5
            // Every auth request gets the same token that came with the Sub command.
            authCallback = Auth.TokenCallback { params ->
                Logger.log("hash:${this@PubSubManager.hashCode()} tokenCallback trigger")
                token
            }
            // Manual connect lets the state listener attach before connect() below, so no early
            // event is missed.
            autoConnect = false
        }

        AblyRealtime(options).apply {
            connection.on(ConnectionStateListener { event ->
                Logger.log("hash:${this@PubSubManager.hashCode()} ablyConnect on: ${event.current.getConnectionEvent().name}, err: ${event.reason}")
                if (event.current == ConnectionState.connected) retryCount = 0
                // An unauthorized error closes the connection and asks for a retry
                if (event.reason?.statusCode == 401) {
                    connection.close()
                    scheduleRetry()
                }
            })
            connect()

            // Gets the named channel from the client's channel collection.
            val channel = channels[channelName]
            channel.on(ChannelStateListener { event ->
                Logger.log("hash:${this@PubSubManager.hashCode()} channelConnect on: ${event.current.getChannelEvent().name}")
            })
            channel.subscribe(messageListener)
            this@PubSubManager.channel = channel
            this@PubSubManager.realtime = this
        }
    }

    /**
     * Order matters: stop delivery, detach, release the channel while the client is still known,
     * then close the client.
     */
    private fun detachChannel() {
        Logger.log("hash:${hashCode()} UnSub")
        channel?.apply channel@{
            unsubscribe(messageListener)
            detach()
            realtime?.apply {
                channels.release(this@channel.name)
                close()
                connection.close()
            }
        }
        // Cleared even when no channel existed, so a later Sub always starts from a clean state.
        channel = null
        realtime = null
        foregroundDisposable?.dispose()
    }

    /**
     * Emits once per fired retry after a 401, not on ordinary connection changes.
     */
    override fun connectionEvents(): Observable<Unit> = reconnectSubject

    override fun state(): Observable<Event> = stateSubject

    override fun subscribe(tokenDto: PubSubTokenDto) {
        commandSubject.onNext(Command.Sub(tokenDto.token, tokenDto.channel))
    }

    override fun unsubscribe() {
        commandSubject.onNext(Command.UnSub)
    }

    sealed class Command {
        data object UnSub : Command() {
            override fun toString(): String = "UnSub"
        }

        data class Sub(val token: String, val channelName: String) : Command()
    }
}
