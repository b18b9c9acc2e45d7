// Stand-in for the PubNub Kotlin SDK's PNStatus (com.pubnub:pubnub-kotlin, not served).
package com.pubnub.api.models.consumer

import com.pubnub.api.PubNubException
import com.pubnub.api.enums.PNStatusCategory

class PNStatus(val category: PNStatusCategory, val exception: PubNubException? = null) {
    val isError: Boolean get() = exception != null
}
