/*
 * Holds invoice registration details that Gson decodes and that travel through a Parcel.
 * writeToParcel writes identity and then three strings, and CREATOR reads them back in that same
 * order. empty() builds a placeholder with blank strings and the not-selected identity value.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserInvoice(
    @SerializedName("identity")
    val identity: Int,
    @SerializedName("register_number")
    val registerNumber: String,
    @SerializedName("register_date")
    val registerDate: String,
    @SerializedName("register_doc_url")
    val registerDocUrl: String,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(identity)
        parcel.writeString(registerNumber)
        parcel.writeString(registerDate)
        parcel.writeString(registerDocUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Gives callers a value with no null fields, so it can be parcelled and read back without
         * tripping the non-null checks in createFromParcel.
         */
        fun empty(): UserInvoice = UserInvoice(
            identity = InvoiceIdentity.UserInvoiceIdentityNotSelected.value,
            registerNumber = "",
            registerDate = "",
            registerDocUrl = ""
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInvoice> {
            override fun createFromParcel(parcel: Parcel): UserInvoice {
                return UserInvoice(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<UserInvoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
