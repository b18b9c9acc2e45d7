/*
 * Keeps one PubNub connection for a user on a single channel and turns its callbacks into two
 * streams. subscribe builds a client from the lazily built configuration, applies the token and
 * attaches both listeners; unsubscribe removes them, destroys the client and clears the shared
 * pubNub, subscription and reconnect-timer fields, so subscribe always unsubscribes first when a
 * client exists. Status callbacks drive reconnection with a doubling delay and reset it once
 * connected. Each message is unwrapped from its JSON envelope and handed to handleMessage, which
 * gets eventSubject.
 */
package app.liveroom

import app.AuthConfig
import app.pubsub.PubSubChannel

import com.google.gson.Gson
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.v2.PNConfiguration
import com.pubnub.api.v2.callbacks.EventListener
import com.pubnub.api.v2.callbacks.StatusListener
import com.pubnub.api.v2.subscriptions.Subscription
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.message.pubsub.PubSubTokenDto

import logging.debug
import logging.error
import logging.logThrowable

import io.reactivex.Observable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class PubSubClient(private val userId: String) : PubSubChannel, KoinComponent {

    sealed class Event {
        object Idle : Event()
        data class ReceivedMessage(val message: Message) : Event()
    }


    private val gson by inject<Gson>()

    companion object {
        private val pubNubSubKey = AuthConfig.instance.getLoginProvider().pubNubSubKey

    }
    private var pubNub: PubNub? = null

    private var subscription: Subscription? = null

    private val reconnectSignal: PublishSubject<Unit> = PublishSubject.create()

    /**
     * A BehaviorSubject replays the latest event, such as Idle after connecting, to anyone who
     * subscribes to state() later.
     */
    private val eventSubject = BehaviorSubject.create<Event>()

    override fun connectionEvents(): Observable<Unit> = reconnectSignal

    override fun state(): Observable<Event> = eventSubject

    /**
     * Built once on first use and reused by every later subscribe call on this client.
     */
    private val pubNubConfig: PNConfiguration by lazy {
        PNConfiguration.builder(UserId(userId), pubNubSubKey).build()
    }

    private var reconnectDisposable: CompositeDisposable? = null

    private var retryCount = 0

    /**
     * Seconds before the next reconnect attempt; reset to 3 on connect or any non-error status.
     */
    private var reconnectDelaySeconds = 3L

    override fun subscribe(tokenDto: PubSubTokenDto) {
        debug("subscribePubNub channel:$tokenDto")

        if (pubNub != null) {
            unsubscribe()
        }

        val pn = PubNub.create(pubNubConfig)
        pn.setToken(tokenDto.token)
        pn.addListener(statusListener)

        // The message listener is attached before subscribe() so messages arriving right after
        // subscribing reach it.
        val channel = pn.channel(tokenDto.channel).subscription()
        channel.addListener(messageListener)
        channel.subscribe()

        subscription = channel
        pubNub = pn
    }

    override fun unsubscribe() {
        debug("unsubscribePubNub: " + pubNub?.subscribedChannels)
        try {
            pubNub?.apply {
                removeListener(statusListener)
                subscription?.removeAllListeners()
                unsubscribeAll()
                destroy()
            }
        } catch (e: Exception) {
            // Teardown errors are only logged, so the fields below are still cleared.
            logThrowable(e)
        }

        reconnectDisposable?.dispose()
        subscription = null
        pubNub = null
    }

    private val statusListener = object : StatusListener {
        override fun status(pubnub: PubNub, status: PNStatus) {
            debug("onStatus: ${status.category.name}")
            when (status.category) {

                PNStatusCategory.PNUnexpectedDisconnectCategory -> {
                    pubnub.run {
                        scheduleReconnect(this)
                    }
                }

                // A successful connect cancels any pending reconnect timer and resets both the
                // delay and the 403 retry count.
                PNStatusCategory.PNConnectedCategory -> {
                    eventSubject.onNext(Event.Idle)
                    reconnectDelaySeconds = 3
                    reconnectDisposable?.dispose()
                    retryCount = 0
                }

                else -> {
                    if (status.isError) {
                        error("pubnub error: ${status.exception}")
                        status.exception?.apply {
                            // Only status code 403 is acted on; other errors are just logged.
                            when (statusCode) {
                                403 -> retryAfterDelay(retryCount) {
                                    reconnectSignal.onNext(Unit)
                                    // The counter grows on each 403 retry and is passed to
                                    // retryAfterDelay, returning to 0 only on the next connect.
                                    retryCount++
                                }
                            }
                        }
                    } else {
                        reconnectDelaySeconds = 3
                        reconnectDisposable?.dispose()
                    }
                }
            }
        }
    }

    fun scheduleReconnect(pubnub: PubNub) {
        // Any earlier pending reconnect is cancelled, so at most one timer runs at a time.
        reconnectDisposable?.dispose()
        val disposable = CompositeDisposable()
        reconnectDisposable = disposable

        // Subscribes with only an onNext handler (error and completion handlers left at their defaults)
        // and keeps the subscription in the new container.
        Observable.interval(reconnectDelaySeconds, TimeUnit.SECONDS).subscribeBy(onNext = { _: Long ->
                    pubnub.reconnect()
                    reconnectDisposable?.dispose()
                    if (reconnectDelaySeconds < 5 * 60) {
                        // Doubling stops once the delay reaches 300 seconds or more: 3, 6, 12, 24,
                        // 48, 96, 192, then 384, which stays because 384 is not below 300.
                        // Disposing the container in the same tick makes the interval fire only
                        // once per scheduleReconnect call.
                        reconnectDelaySeconds *= 2
                    }
                }).addTo(disposable)
    }

    private val messageListener = object : EventListener {
        override fun message(pubnub: PubNub, result: PNMessageResult) {
            try {
                debug("receive pubnub msg raw data: ${result.message}")
                // Expects a JSON object whose cdata array holds an object with a string data
                // field; a message of any other shape throws and is logged, then dropped.
                val data = result.message.asJsonObject
                    .get("cdata")
                    .asJsonArray[0]
                    .asJsonObject
                    .get("data")
                    .asString

                handleMessage(data, gson, eventSubject)
            } catch (e: Exception) {
                error("parse msg fail ${e.message}")
            }
        }
    }
}
