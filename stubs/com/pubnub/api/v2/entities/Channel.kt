// Stand-in for the PubNub Kotlin SDK's Channel entity (com.pubnub:pubnub-kotlin, not served).
package com.pubnub.api.v2.entities

import com.pubnub.api.PubNub
import com.pubnub.api.v2.subscriptions.Subscription

class Channel internal constructor(private val pubnub: PubNub, val name: String) {
    fun subscription() = Subscription(pubnub, name)
}
