/*
 * Pairs an optional current FullScreenGiftInfo with a list of remaining ones, as Gson maps them
 * from JSON, and parcels both by hand. The data is written as a presence flag for currentGift,
 * then the list size, then each element, and it must be read back in exactly that order.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class GiftAtmosphereOrder(
    @SerializedName("current_gift")
    val currentGift : FullScreenGiftInfo?,
    @SerializedName("remaining")
    val remaining : List<FullScreenGiftInfo>,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (currentGift == null) {
                writeInt(0)
            } else {
                writeInt(1)
                currentGift.writeToParcel(dest, flags)
            }
            // The count goes first so the reader knows how many elements follow; an empty list
            // writes only 0 and reads back as an empty list.
            writeInt(remaining.size)
            remaining.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftAtmosphereOrder> {
        override fun createFromParcel(parcel: Parcel): GiftAtmosphereOrder {
            return GiftAtmosphereOrder(
                currentGift = parcel.readInt().takeUnless { it == 0 }?.let { parcelableCreator<FullScreenGiftInfo>().createFromParcel(parcel) },
                remaining = parcel.readInt().let { size ->
                    ArrayList<FullScreenGiftInfo>(size).apply {
                        repeat(size) { add(parcelableCreator<FullScreenGiftInfo>().createFromParcel(parcel)) }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<GiftAtmosphereOrder?> {
            return arrayOfNulls(size)
        }
    }
}
