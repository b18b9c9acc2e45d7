// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin, not served): subscriptions are kept locally; no network, so no message or status ever arrives.
package com.pubnub.api

import com.pubnub.api.v2.PNConfiguration
import com.pubnub.api.v2.callbacks.StatusListener
import com.pubnub.api.v2.entities.Channel
import com.pubnub.api.v2.subscriptions.Subscription

class UserId(val value: String)

class PubNubException(message: String, val statusCode: Int) : Exception(message)

class PubNub private constructor(val configuration: PNConfiguration) {
    private val statusListeners = mutableListOf<StatusListener>()
    internal val subscriptions = mutableListOf<Subscription>()
    private var token: String? = null

    val subscribedChannels: List<String>
        get() = subscriptions.filter { it.subscribed }.map { it.channel }

    fun setToken(token: String?) {
        this.token = token
    }

    fun addListener(listener: StatusListener) {
        statusListeners += listener
    }

    fun removeListener(listener: StatusListener) {
        statusListeners -= listener
    }

    fun channel(name: String) = Channel(this, name)

    fun unsubscribeAll() {
        subscriptions.forEach { it.subscribed = false }
    }

    /** With no connection to lose, there is nothing to reconnect. */
    fun reconnect() {}

    fun destroy() {
        unsubscribeAll()
        subscriptions.clear()
        statusListeners.clear()
    }

    companion object {
        @JvmStatic
        fun create(configuration: PNConfiguration) = PubNub(configuration)
    }
}
