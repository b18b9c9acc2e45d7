/*
 * Describes one gift tab as received through Gson, with its gift ids, per-gift counts, limited
 * entries, end times and discount points, and copies it across an Android Parcel by hand.
 * writeToParcel lays the fields out in a fixed order, with each map as a size followed by its
 * key/value pairs, and with the nested meta, limited gifts and status written inline by their own
 * writeToParcel. CREATOR.createFromParcel reads everything back in exactly that order. Any field
 * added, removed or reordered must change both methods together, or every later read picks up the
 * wrong values.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class GiftTabDto(
    val id: String,
    val name: String,
    @SerializedName("gift_ids")
    val giftIds: List<String>?,
    @SerializedName("gift_id_with_count")
    val giftIdsWithCount: Map<String, Int>,
    @SerializedName("meta")
    val meta: GiftTabMeta,
    @SerializedName("baggage")
    val limitedGifts: Map<String, LimitedGift>,
    @SerializedName("gift_id_with_ended_at")
    val giftIdWithEndedAt: Map<String, Long>,
    @SerializedName("status")
    val status: GiftTabStatus,
    @SerializedName("gift_id_with_discount_point")
    val giftIdWithDiscountPoint: Map<String, Int>,
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftTabDto> = object : Parcelable.Creator<GiftTabDto> {
            // Rebuilds the tab by mirroring writeToParcel step by step; id and name are forced
            // non-null with !!, so a parcel holding a null string in either place throws instead
            // of yielding a tab.
            override fun createFromParcel(parcel: Parcel): GiftTabDto {
                val id = parcel.readString()
                val name = parcel.readString()
                // Returns null when writeStringList stored a null list, so giftIds stays nullable
                // across the round trip.
                val giftIds = parcel.createStringArrayList()
                val sizeOfGiftIdsWithCount = parcel.readInt()
                // The count read first decides how many key/value pairs follow; for {"a"→3, "b"→1}
                // the parcel carries 2, "a", 3, "b", 1, and the LinkedHashMap built by
                // mutableMapOf keeps that written order.
                val giftIdsWithCount = mutableMapOf<String, Int>().apply {
                    for (i in 0 until sizeOfGiftIdsWithCount) {
                        put(parcel.readString()!!, parcel.readInt())
                    }
                }
                // Nested objects carry no presence marker, so meta, each LimitedGift and status
                // must consume exactly what their own writeToParcel produced.
                val meta = GiftTabMeta.CREATOR.createFromParcel(parcel)
                val sizeOfLimitedGifts = parcel.readInt()
                val limitedGifts = mutableMapOf<String, LimitedGift>().apply {
                    for (i in 0 until sizeOfLimitedGifts) {
                        val key = parcel.readString()!!
                        val value = LimitedGift.CREATOR.createFromParcel(parcel)
                        put(key, value)
                    }
                }
                val sizeOfGiftIdWithEndedAt = parcel.readInt()
                val giftIdWithEndedAt = mutableMapOf<String, Long>().apply {
                    for (i in 0 until sizeOfGiftIdWithEndedAt) {
                        put(parcel.readString()!!, parcel.readLong())
                    }
                }
                val status = GiftTabStatus.CREATOR.createFromParcel(parcel)
                val sizeOfGiftIdWithDiscountPoint = parcel.readInt()
                val giftIdWithDiscountPoint = mutableMapOf<String, Int>().apply {
                    for (i in 0 until sizeOfGiftIdWithDiscountPoint) {
                        put(parcel.readString()!!, parcel.readInt())
                    }
                }
                return GiftTabDto(
                    id = id!!,
                    name = name!!,
                    giftIds = giftIds,
                    giftIdsWithCount = giftIdsWithCount,
                    meta = meta,
                    limitedGifts = limitedGifts,
                    giftIdWithEndedAt = giftIdWithEndedAt,
                    status = status,
                    giftIdWithDiscountPoint = giftIdWithDiscountPoint,
                )
            }

            override fun newArray(size: Int): Array<GiftTabDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the order CREATOR reads them; the non-nullable maps are always written,
     * and an empty one is just a size of 0 with no pairs after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeStringList(giftIds)
        parcel.writeInt(giftIdsWithCount.size)
        giftIdsWithCount.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeInt(value)
        }
        meta.writeToParcel(parcel, flags)
        parcel.writeInt(limitedGifts.size)
        limitedGifts.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, flags)
        }
        parcel.writeInt(giftIdWithEndedAt.size)
        giftIdWithEndedAt.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeLong(value)
        }
        status.writeToParcel(parcel, flags)
        parcel.writeInt(giftIdWithDiscountPoint.size)
        giftIdWithDiscountPoint.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeInt(value)
        }
    }
}
