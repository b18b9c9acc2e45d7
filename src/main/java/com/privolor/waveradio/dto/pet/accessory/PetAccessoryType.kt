/*
 * Accessory kinds; Gson maps the JSON strings 0 to 4 onto them, and value repeats each code as an
 * Int.
 */
package com.privolor.waveradio.dto.pet.accessory

import com.google.gson.annotations.SerializedName

enum class PetAccessoryType(val value:Int) {
    @SerializedName("0") Dummy(0),
    @SerializedName("1") Hat(1),
    @SerializedName("2") Collar(2),
    @SerializedName("3") Glasses(3),
    @SerializedName("4") Tail(4)
}
