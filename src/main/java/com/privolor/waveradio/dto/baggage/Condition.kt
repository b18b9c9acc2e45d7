/*
 * A mission requirement made of a condition type, the gift involved and an amount. Gson maps JSON
 * codes "0", "1" and "2" to the Type constants. The parcel methods must keep the order type name,
 * nested gift fields, amount.
 */
package com.privolor.waveradio.dto.baggage

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.Gift

data class Condition(
    @SerializedName("type")
    val type: Type,

    @SerializedName("gift")
    val gift: Gift,

    @SerializedName("amount")
    val amount: Int
) : Parcelable {

    enum class Type {
        @SerializedName("0")
        None,

        @SerializedName("1")
        DailyGift,

        @SerializedName("2")
        OneTimeGift
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        gift.writeToParcel(parcel, flags)
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Condition> {
        override fun createFromParcel(parcel: Parcel): Condition {
            // This throws if the string read is null or is not a Type constant name, so the type
            // name must be read before the gift's fields.
            return Condition(
                Type.valueOf(
                    parcel.readString()!!
                ),
                Gift.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Condition?> {
            return arrayOfNulls(size)
        }
    }
}
