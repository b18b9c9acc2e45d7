/*
 * Holds the result of sending a gift, which Gson parses from total_point, end_discount and
 * gift_point. It is Parcelable so it can be passed in a Bundle or Intent, and its fields are
 * written and read in the same order.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SendGiftResponse(
    @SerializedName("total_point")
    val totalPoint: Int,
    @SerializedName("end_discount")
    val endDiscount: Boolean,
    @SerializedName("gift_point")
    val giftPoint: Int,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendGiftResponse> = object : Parcelable.Creator<SendGiftResponse> {
            override fun createFromParcel(parcel: Parcel): SendGiftResponse = SendGiftResponse(
                totalPoint = parcel.readInt(),
                endDiscount = parcel.readInt() != 0,
                giftPoint = parcel.readInt(),
            )

            override fun newArray(size: Int) = arrayOfNulls<SendGiftResponse?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(totalPoint)
        dest.writeInt(if (endDiscount) 1 else 0)
        dest.writeInt(giftPoint)
    }
}
