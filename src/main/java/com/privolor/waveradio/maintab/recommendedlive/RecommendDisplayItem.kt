/*
 * Pairs a live entry with the subtitle, avatar and name shown for it, and flattens all four into a
 * Parcel so the item can move between Android components.
 */
package com.privolor.waveradio.maintab.recommendedlive

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.privolor.waveradio.dto.LiveDto

data class RecommendDisplayItem(
    val subTitle: String,
    val avatar: Uri?,
    val name: String,
    val liveDto: LiveDto
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subTitle)
        parcel.writeParcelable(avatar, flags)
        parcel.writeString(name)
        // The live entry is written last and inline, so createFromParcel must read subTitle,
        // avatar, name, then the live entry, in this same order.
        liveDto.writeToParcel(parcel, 0)
    }


    companion object CREATOR : Parcelable.Creator<RecommendDisplayItem> {
        override fun createFromParcel(parcel: Parcel): RecommendDisplayItem {
            // The non-null asserts throw if the parcel holds a null subTitle or name.
            return RecommendDisplayItem(
                subTitle = parcel.readString()!!,
                avatar = parcel.readParcelable(RecommendDisplayItem::class.java.classLoader),
                name = parcel.readString()!!,
                liveDto = LiveDto.CREATOR.createFromParcel(parcel)
            )

        }

        override fun newArray(size: Int): Array<RecommendDisplayItem?> {
            return arrayOfNulls(size)
        }
    }

}
