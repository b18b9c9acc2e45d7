/*
 * Holds a gift tab's type and optional discount details, filled from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep
 * the same layout: the type as its enum name, then a 0/1 flag, then the discount info only when
 * the flag is 1.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class GiftTabStatus(
    @SerializedName("type")
    val type: Type,
    @SerializedName("discount_info")
    val discountInfo: GiftTabDiscountInfo?
) : Parcelable {
    /**
     * Gson matches the JSON strings "0" and "1" to these constants, and value carries the same
     * number as an Int.
     */
    enum class Type(val value: Int) {
        @SerializedName("0")
        Dummy(0),

        @SerializedName("1")
        Discount(1)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type.name)
        if (discountInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.discountInfo.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GiftTabStatus> {
            override fun createFromParcel(parcel: Parcel): GiftTabStatus {
                val type = parcel.readString()
                val discount = if (parcel.readInt() == 0) {
                    null
                } else {
                    GiftTabDiscountInfo.CREATOR.createFromParcel(parcel)
                }
                // valueOf looks up the constant by the name that writeToParcel stored, not by its
                // numeric value, and it throws if no constant has that name.
                return GiftTabStatus(Type.valueOf(type!!), discount)
            }

            override fun newArray(size: Int): Array<GiftTabStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
