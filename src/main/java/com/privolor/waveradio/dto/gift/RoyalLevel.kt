/*
 * Gson maps each JSON value "0" to "4" to an enum constant via SerializedName; each constant
 * carries its int value and i18n key, and None's key is empty.
 */
package com.privolor.waveradio.dto.gift

import com.google.gson.annotations.SerializedName

enum class RoyalLevel(val value: Int, val i18nKey: String) {
    @SerializedName("0")
    None(0, ""),

    @SerializedName("1")
    RoyalLevel1(1, "royalcenter_lv1"),

    @SerializedName("2")
    RoyalLevel2(2, "royalcenter_lv2"),

    @SerializedName("3")
    RoyalLevel3(3, "royalcenter_lv3"),

    @SerializedName("4")
    RoyalLevel4(4, "royalcenter_lv4")
}
