// Stand-in for the PubNub Kotlin SDK's configuration (com.pubnub:pubnub-kotlin, not served).
package com.pubnub.api.v2

import com.pubnub.api.UserId

class PNConfiguration private constructor(val userId: UserId, val subscribeKey: String) {
    class Builder internal constructor(private val userId: UserId, private val subscribeKey: String) {
        fun build() = PNConfiguration(userId, subscribeKey)
    }

    companion object {
        @JvmStatic
        fun builder(userId: UserId, subscribeKey: String) = Builder(userId, subscribeKey)
    }
}
