/*
 * Carries a nullable first-time-purchase flag parsed from the JSON field is_first_time. It passes
 * through a Parcel as a presence int followed by a value int.
 */
package com.privolor.waveradio.dto.purchase

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PurchaseResult (

    @SerializedName("is_first_time")
    val isFirstTimePurchase: Boolean?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the nullable value
        if (isFirstTimePurchase == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (isFirstTimePurchase) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseResult> = object : Parcelable.Creator<PurchaseResult> {
            override fun createFromParcel(parcel: Parcel): PurchaseResult {
                // Decodes what writeToParcel wrote: false arrives as 1 then 0 and gives false,
                // while null is a lone 0 and no second int is read.
                return PurchaseResult(if (parcel.readInt() == 0) null else parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PurchaseResult?> = arrayOfNulls(size)
        }
    }
}
