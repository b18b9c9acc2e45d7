/*
 * Holds one bag entry that Gson builds from JSON and that can be passed between Android components
 * as a Parcelable. writeToParcel and createFromParcel must keep the same field order: id, type
 * name, the nested gift's own fields, amount, then the expiry date.
 */
package com.privolor.waveradio.dto.baggage

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.Gift
import java.util.Date

data class BagItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: BagType,
    @SerializedName("gift")
    val gift: Gift,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("expired_at")
    val expiredAt: Date? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The enum is stored by constant name, so reading it back depends on BagType keeping that
        // name.
        parcel.writeString(type.name)
        gift.writeToParcel(parcel, flags)
        parcel.writeInt(amount)
        parcel.writeSerializable(expiredAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BagItem> {
        override fun createFromParcel(parcel: Parcel): BagItem {
            return BagItem(
                parcel.readString()!!,
                BagType.valueOf(parcel.readString()!!),
                Gift.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<BagItem?> {
            return arrayOfNulls(size)
        }
    }
}
