// Stand-in for the PubNub Kotlin SDK's status categories (com.pubnub:pubnub-kotlin, not served).
package com.pubnub.api.enums

enum class PNStatusCategory { PNConnectedCategory, PNUnexpectedDisconnectCategory }
