/*
 * Holds an invoice register number and a disabled flag, written to a Parcel as a string and then
 * an int, and read back in that order.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InvoiceNumberInfo(
    @SerializedName("register_number") val registerNumber: String,
    @SerializedName("is_disabled") val isDisabled: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registerNumber)
        // The Boolean goes in as 1 or 0, and createFromParcel treats any non-zero int as true.
        parcel.writeInt(if (isDisabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InvoiceNumberInfo> {
            override fun createFromParcel(parcel: Parcel): InvoiceNumberInfo {
                return InvoiceNumberInfo(
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InvoiceNumberInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
