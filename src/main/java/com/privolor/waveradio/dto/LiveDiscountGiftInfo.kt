/*
 * Describes a live-room discount gift: its expiry as a millisecond count, the tabs it targets, and
 * an optional banner Uri, all read from JSON and passed as a Parcelable. The parcel layout is the
 * expiry long, the target tabs written inline, and then the banner through writeParcelable, which
 * records a null Uri itself, so the banner needs no separate flag.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveDiscountGiftInfo(
    @SerializedName("expired_milli_at")
    val expiredAt: Long,
    @SerializedName("target_tabs")
    val targetTabs: TargetTabs,
    @SerializedName("banner_url")
    val bannerUrl: Uri?,
)
: Parcelable
{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveDiscountGiftInfo> = object : Parcelable.Creator<LiveDiscountGiftInfo> {
            override fun createFromParcel(parcel: Parcel) = LiveDiscountGiftInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LiveDiscountGiftInfo>(size)
        }
    }

    constructor(parcel: Parcel) : this(
        expiredAt = parcel.readLong(),
        targetTabs = TargetTabs.CREATOR.createFromParcel(parcel),
        bannerUrl = parcel.readParcelable(LiveDiscountGiftInfo::class.java.classLoader),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(expiredAt)
        targetTabs.writeToParcel(parcel, flags)
        parcel.writeParcelable(bannerUrl, flags)
    }
}
