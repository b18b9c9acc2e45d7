/*
 * Holds the gift list Gson reads from the "gifts" key and passes it between Android components as
 * a Parcelable, written as an item count followed by each item's own record.
 */
package com.privolor.waveradio.dto.live.wishlist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class WishlistGiftsBody(
    @SerializedName("gifts")
    val gifts: List<WishlistGiftItem>,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The reader needs this count first: three gifts write 3 and then three item records,
        // while an empty list writes only 0.
        dest.writeInt(gifts.size)
        gifts.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WishlistGiftsBody> = object : Parcelable.Creator<WishlistGiftsBody> {
            override fun createFromParcel(source: Parcel): WishlistGiftsBody {
                val size = source.readInt()
                val gifts = ArrayList<WishlistGiftItem>(size)
                for (x in 1..size) {
                    // Each item is read with the creator kotlinx.parcelize supplies for
                    // WishlistGiftItem, matching the item-by-item writeToParcel above.
                    gifts += parcelableCreator<WishlistGiftItem>().createFromParcel(source)
                }
                return WishlistGiftsBody(gifts)
            }

            override fun newArray(size: Int): Array<WishlistGiftsBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
