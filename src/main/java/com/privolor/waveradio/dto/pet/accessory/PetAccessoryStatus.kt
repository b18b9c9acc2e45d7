/*
 * Ownership states of an accessory; Gson maps the JSON strings 0 to 3 onto them in order.
 */
package com.privolor.waveradio.dto.pet.accessory

import com.google.gson.annotations.SerializedName

enum class PetAccessoryStatus {
    @SerializedName("0")
    Dummy,
    @SerializedName("1")
    Unequipped,

    @SerializedName("2")
    Equipped,

    @SerializedName("3")
    Expired
}
