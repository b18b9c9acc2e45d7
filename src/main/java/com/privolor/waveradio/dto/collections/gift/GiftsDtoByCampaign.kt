/*
 * Campaign-level gift listing that Gson fills from JSON and that parcels itself field by field.
 * Writing nests the groups, so the whole tree goes through one Parcel. Reading must follow exactly
 * the write order of URL, direction, group count, groups, name and flag, or every later field is
 * misread.
 */
package com.privolor.waveradio.dto.collections.gift

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GiftsDtoByCampaign(
    @SerializedName("web_url") val webUrl: Uri,
    // Raw direction code; exposed through getDirection()
    private val direction: Int,
    val groups: List<GiftGroupDto>,
    @SerializedName("display_name") val name: String,
    @SerializedName("hide_point") val hidePoint: Boolean
) : Parcelable {
    /**
     * The raw code is what gets parceled and rebuilt; conversion to GiftDirection happens on every
     * call.
     */
    fun getDirection(): GiftDirection = GiftDirection.parse(direction)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Uri is written as a Parcelable, which is why the reader passes a class loader.
        parcel.writeParcelable(webUrl, flags)
        parcel.writeInt(direction)
        parcel.writeInt(groups.size)
        groups.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        // Parcel has no boolean write here, so the flag goes out as 1 or 0 and any nonzero int
        // reads back as true.
        parcel.writeInt(if (hidePoint) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GiftsDtoByCampaign> {
        override fun createFromParcel(parcel: Parcel): GiftsDtoByCampaign {
            val webUrl: Uri = parcel.readParcelable(GiftsDtoByCampaign::class.java.classLoader)!!
            val directionCode = parcel.readInt()
            val size = parcel.readInt()
            val groups = ArrayList<GiftGroupDto>(size)
            repeat(size) {
                groups.add(GiftGroupDto.createFromParcel(parcel))
            }
            val name = parcel.readString()!!
            val hidePoint = parcel.readInt() != 0

            return GiftsDtoByCampaign(webUrl, directionCode, groups, name, hidePoint)
        }

        override fun newArray(size: Int): Array<GiftsDtoByCampaign?> {
            return arrayOfNulls(size)
        }
    }
}
