/*
 * Wraps the discount gift details found under the JSON key gift and makes them Parcelable by
 * delegating to LiveDiscountGiftInfo, so this object's parcel layout is exactly the gift's layout
 * with no header of its own.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveDiscountInfo(
    @SerializedName("gift")
    val gift: LiveDiscountGiftInfo
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveDiscountInfo> = object : Parcelable.Creator<LiveDiscountInfo> {
            override fun createFromParcel(parcel: Parcel) = LiveDiscountInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LiveDiscountInfo>(size)
        }
    }

    constructor(parcel: Parcel) : this(
        gift = LiveDiscountGiftInfo.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // gift is non-null, so no presence flag is written, and the constructor reads the gift
        // straight away to match.
        gift.writeToParcel(parcel, flags)
    }
}
