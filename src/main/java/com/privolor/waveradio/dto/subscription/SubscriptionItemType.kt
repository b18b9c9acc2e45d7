/*
 * Gson maps the JSON values "0", "1" and "2" to these item kinds, and value repeats each number as
 * an Int.
 */
package com.privolor.waveradio.dto.subscription

import com.google.gson.annotations.SerializedName

enum class SubscriptionItemType(val value: Int) {
    @SerializedName("0")
    Dummy(0),

    @SerializedName("1")
    Bullet(1),

    @SerializedName("2")
    GiftCoin(2)
}
