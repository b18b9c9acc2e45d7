/*
 * Holds the contract signing URL from JSON and parcels it as a single string. The non-null
 * assertion on read holds because writeToParcel always writes the non-null signUrl.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContractConfig(
    @SerializedName("sign_url")
    val signUrl: String
) : Parcelable {
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR = object : Parcelable.Creator<ContractConfig> {
            override fun createFromParcel(source: Parcel): ContractConfig {
                return ContractConfig(source.readString()!!)
            }

            override fun newArray(size: Int): Array<ContractConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(signUrl)
    }
}
