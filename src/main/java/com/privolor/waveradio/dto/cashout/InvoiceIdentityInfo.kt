/*
 * Pairs an invoice identity with a disabled flag and writes both into a Parcel as the enum's
 * constant name followed by an int flag, which createFromParcel reads back in the same order.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InvoiceIdentityInfo(
    @SerializedName("identity") val identity: InvoiceIdentity,
    @SerializedName("is_disabled") val isDisabled: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The constant name goes into the Parcel rather than the numeric value, so valueOf on the
        // read side throws if the name matches no constant.
        parcel.writeString(identity.name)
        parcel.writeInt(if (isDisabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InvoiceIdentityInfo> {
            override fun createFromParcel(parcel: Parcel): InvoiceIdentityInfo {
                return InvoiceIdentityInfo(
                    InvoiceIdentity.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InvoiceIdentityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
