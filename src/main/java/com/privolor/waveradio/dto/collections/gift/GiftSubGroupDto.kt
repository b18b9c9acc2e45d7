/*
 * Immutable list of collection gifts that parcels itself as a count followed by each gift in
 * order. The count is what lets the reader stop at the right place in a shared Parcel.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.Immutable
import kotlinx.parcelize.parcelableCreator

@Immutable
data class GiftSubGroupDto(val gifts: List<CollectionGiftDto>): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gifts.size)
        gifts.forEach { it.writeToParcel(parcel,flags) }
    }

    companion object CREATOR : Parcelable.Creator<GiftSubGroupDto> {
        override fun createFromParcel(parcel: Parcel): GiftSubGroupDto {
            val size = parcel.readInt()
            val gifts = ArrayList<CollectionGiftDto>(size)
            repeat(size) {
                // Each element is rebuilt by the creator that kotlinx.parcelize supplies for
                // CollectionGiftDto, which pairs with the per-gift writeToParcel above.
                gifts.add(parcelableCreator<CollectionGiftDto>().createFromParcel(parcel))
            }
            return GiftSubGroupDto(gifts)
        }

        override fun newArray(size: Int): Array<GiftSubGroupDto?> {
            return arrayOfNulls(size)
        }
    }
}
