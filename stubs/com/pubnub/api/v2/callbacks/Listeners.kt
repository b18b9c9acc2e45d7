// Stand-in for the PubNub Kotlin SDK's listeners (com.pubnub:pubnub-kotlin, not served).
package com.pubnub.api.v2.callbacks

import com.pubnub.api.PubNub
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult

interface StatusListener {
    fun status(pubnub: PubNub, status: PNStatus)
}

interface EventListener {
    fun message(pubnub: PubNub, result: PNMessageResult) {}
}
