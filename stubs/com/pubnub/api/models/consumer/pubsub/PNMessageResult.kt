// Stand-in for the PubNub Kotlin SDK's PNMessageResult (com.pubnub:pubnub-kotlin, not served).
package com.pubnub.api.models.consumer.pubsub

import com.google.gson.JsonElement

class PNMessageResult(val message: JsonElement)
