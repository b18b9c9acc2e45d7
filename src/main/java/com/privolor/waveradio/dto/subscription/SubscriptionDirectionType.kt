/*
 * Gson maps the JSON values "0" to "2" to these constants, and value holds the same number as an
 * Int.
 */
package com.privolor.waveradio.dto.subscription

import com.google.gson.annotations.SerializedName

enum class SubscriptionDirectionType(val value: Int) {
    @SerializedName("0")
    Dummy(0),

    @SerializedName("1")
    Subscribing(1),

    @SerializedName("2")
    SubscribedBy(2)
}
