/*
 * Holds a feed entry with its icon, count and price, filled by Gson. It is parcelled as two
 * strings followed by two ints, in the same order the Parcel constructor reads them.
 */
package com.privolor.waveradio.dto.pet.home

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.DiffItem
import com.google.gson.annotations.SerializedName

data class PetFeedDto(
    @SerializedName("id") val id: String,
    @SerializedName("icon_url") val iconUrl: String,
    @SerializedName("count") val count: Int,
    @SerializedName("price") val price: Int
) : Parcelable, DiffItem<PetFeedDto> {

    /**
     * Each !! throws if a null id or icon URL was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(iconUrl)
        parcel.writeInt(count)
        parcel.writeInt(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Treats any price of zero or below as free: a price of 0 or -1 gives true, and a price of 5
     * gives false.
     */
    fun isFreeFeed(): Boolean {
        return price <= 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PetFeedDto> {
            override fun createFromParcel(parcel: Parcel): PetFeedDto {
                return PetFeedDto(parcel)
            }

            override fun newArray(size: Int): Array<PetFeedDto?> {
                return arrayOfNulls(size)
            }
        }
    }

}
