/*
 * Holds one Gson-parsed reward: a bag type, a gift and its amount. The expiry date stays null when
 * absent, and the class is Parcelable.
 */
package com.privolor.waveradio.dto.baggage

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.Gift

import kotlinx.parcelize.Parcelize

import java.util.Date

@Parcelize
data class Reward(
    @SerializedName("type")
    val type: BagType,
    @SerializedName("gift")
    val gift: Gift,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("expired_at")
    val expiredAt: Date? = null,
) : Parcelable
