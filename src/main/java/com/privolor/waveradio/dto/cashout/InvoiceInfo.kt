/*
 * Gathers an invoice's status, identity, register number, register date, document URL block and a
 * sample web address into one object that is read from JSON and carried across Android components
 * as a Parcel. writeToParcel appends each part in declaration order and createFromParcel reads
 * them back in that same order, so both must change together or later fields read the wrong bytes.
 * Nested parts either use their own CREATOR directly or get it through kotlinx.parcelize's
 * parcelableCreator.
 */
package com.privolor.waveradio.dto.cashout

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class InvoiceInfo(
    @SerializedName("status") val status: InvoiceStatus,
    @SerializedName("identity") val identityInfo: InvoiceIdentityInfo,
    @SerializedName("register_number") val registerNumberInfo: InvoiceNumberInfo,
    @SerializedName("register_date") val registerDateInfo: InvoiceRegisterDateInfo,
    @SerializedName("register_doc_url") val registerDocUrlInfo: InvoiceRegisterDocUrlInfo,
    @SerializedName("ex_register_doc_web_url") val registerSampleWebUrl: Uri
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The status is stored as its enum constant name and rebuilt with valueOf.
        parcel.writeString(status.name)
        identityInfo.writeToParcel(parcel, flags)
        registerNumberInfo.writeToParcel(parcel, flags)
        registerDateInfo.writeToParcel(parcel, flags)
        registerDocUrlInfo.writeToParcel(parcel, flags)
        // writeParcelable records the Uri's class name, so the reader passes a class loader to
        // rebuild it, and the !! there requires the value to be present.
        parcel.writeParcelable(registerSampleWebUrl, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InvoiceInfo> {
            override fun createFromParcel(parcel: Parcel): InvoiceInfo {
                return InvoiceInfo(
                    InvoiceStatus.valueOf(parcel.readString()!!),
                    InvoiceIdentityInfo.CREATOR.createFromParcel(parcel),
                    InvoiceNumberInfo.CREATOR.createFromParcel(parcel),
                    parcelableCreator<InvoiceRegisterDateInfo>().createFromParcel(parcel),
                    parcelableCreator<InvoiceRegisterDocUrlInfo>().createFromParcel(parcel),
                    parcel.readParcelable<Uri>(InvoiceInfo::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<InvoiceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
