/*
 * Keeps one pub/sub channel alive for a type and user by requesting tokens from the message API.
 * The provider in the first token response is recorded. A different provider later unsubscribes
 * and drops the current channel, while the same provider with a live channel just gets the new
 * token. Otherwise handleToken builds a channel for the provider, refetches a token on every
 * connection event, subscribes and reports state() to the caller.
 */
package app.pubsub

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import app.liveroom.PubSubClient
import app.pubsub2.PubSubManager
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.dto.MessageProviderV2
import com.privolor.waveradio.dto.message.pubsub.PubSubTokenDto
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PubSubSubscriber(private val pubSubType: PubSubType, private val userId: String) : KoinComponent {
    private val api: MessageApiClient by inject()

    /**
     * -1 means no token response yet; the first response sets it, e.g. provider 1, and a later
     * response with provider 2 takes the switch path.
     */
    private var provider = -1
    private var subscriber: PubSubChannel? = null

    private val disposables = CompositeDisposable()
    /**
     * Each set() in fetchToken disposes the previous request, so only the newest fetch can reach
     * handleToken. Being in disposables, dispose() cancels it too.
     */
    private val tokenRequest = SerialDisposable().also { disposables.add(it) }

    private fun handleToken(dto: PubSubTokenDto, onResult: (Observable<PubSubClient.Event>) -> Unit) {
        // An unknown provider leaves subscriber null, so the run block is skipped and onResult is
        // never called.
        subscriber = when (provider) {
            MessageProviderV2.ABLY.ordinal -> PubSubManager()
            MessageProviderV2.PUBNUB.ordinal -> PubSubClient(userId)
            else -> null
        }
        subscriber?.run {
            // Each connection event requests a fresh token
            connectionEvents()
                .map {
                    // map is used only for its side effect; fetchToken returns Unit.
                    fetchToken(onResult)
                }
                .subscribe()
                .addTo(disposables)
            subscribe(dto)
            onResult(state())
        }
    }

    fun fetchToken(result: (Observable<PubSubClient.Event>) -> Unit) {
        api.fetchPubSubToken(pubSubType.apiRequestType, pubSubType.id)
            .flatMap {
                if (provider == -1) {
                    provider = it.provider
                }
                if (provider != it.provider) {
                    provider = it.provider
                    unsubscribeCurrent()
                    subscriber = null
                    Single.just(it)
                } else {
                    // Same provider: hand the new token to the existing channel and stop here
                    subscriber?.let { subscriber ->
                        subscriber.subscribe(it)
                        // Because of never(), doOnSuccess is skipped and no second channel or
                        // connection-event subscription is created.
                        Single.never<PubSubTokenDto>()
                    } ?: Single.just(it)
                }
            }
            .doOnSuccess {
                handleToken(it, result)
            }
            .subscribe()
            .let { tokenRequest.set(it) }
    }

    fun dispose() {
        // Unsubscribe the channel, drop it and cancel the Rx subscriptions.
        unsubscribeCurrent()
        subscriber = null
        // A disposed CompositeDisposable also disposes anything added later, so a fetchToken after
        // this is cancelled at once.
        disposables.dispose()
    }

    fun unsubscribeCurrent() {
        subscriber?.unsubscribe()
    }
}
