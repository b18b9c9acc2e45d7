/*
 * Holds whether a purchase time bonus is on and its optional expiry Date, from the JSON keys
 * enable_bonus and bonus_expire_time. Both values go into a Parcel in that order and are read back
 * in that order.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PurchaseTimeBonusConfig(
    @SerializedName("enable_bonus") val enableBonus: Boolean = false,
    @SerializedName("bonus_expire_time") val bonusExpireTime: Date? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enableBonus) 1 else 0)
        // writeSerializable accepts null, so a missing expiry survives the round trip as null, and
        // the nullable cast on read keeps it null.
        out.writeSerializable(bonusExpireTime)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PurchaseTimeBonusConfig> {
            override fun createFromParcel(parcel: Parcel): PurchaseTimeBonusConfig {
                // The flag is read first as an int, where any non-zero value means true, and the
                // expiry Date is read after it.
                return PurchaseTimeBonusConfig(parcel.readInt() != 0, parcel.readSerializable() as Date?)
            }

            override fun newArray(size: Int): Array<PurchaseTimeBonusConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
