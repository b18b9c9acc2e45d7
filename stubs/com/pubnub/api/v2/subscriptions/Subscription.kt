// Stand-in for the PubNub Kotlin SDK's Subscription (com.pubnub:pubnub-kotlin, not served): kept locally, receives nothing.
package com.pubnub.api.v2.subscriptions

import com.pubnub.api.PubNub
import com.pubnub.api.v2.callbacks.EventListener

class Subscription internal constructor(private val pubnub: PubNub, val channel: String) {
    private val listeners = mutableListOf<EventListener>()
    internal var subscribed = false

    fun addListener(listener: EventListener) {
        listeners += listener
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    fun subscribe() {
        subscribed = true
        if (this !in pubnub.subscriptions) pubnub.subscriptions += this
    }
}
