/*
 * Holds a bank code and name read from the JSON keys code and name, and it can travel in a Parcel.
 */
package com.privolor.waveradio.maintab.cashout.kyc

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BankInfo(
    @SerializedName("code")
    val bankCode: String,
    @SerializedName("name")
    val bankName: String,
) : Parcelable {
    /**
     * For example, code 004 and name Foo give "004 Foo".
     */
    fun getDisplayName(): String {
        return "${bankCode} ${bankName}"
    }
}
