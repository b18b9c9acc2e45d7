/*
 * Holds a Long expiry value and a RichI18NDto. They are parceled as the Long, then the nested
 * object written inline with no presence flag, since neither field is nullable.
 */
package com.privolor.waveradio.dto.gift

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

@SuppressLint("ParcelCreator")
data class GiftTabDiscountInfo(@SerializedName("expired_milli_at") val expiredAt: Long,
                               @SerializedName("i18n_token") val i18nPercentOff: RichI18NDto) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(expiredAt)
        i18nPercentOff.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<GiftTabDiscountInfo> {
        override fun createFromParcel(parcel: Parcel): GiftTabDiscountInfo {
            // The nested object is rebuilt through RichI18NDto's parcelize creator, which must
            // read exactly what its writeToParcel wrote, and the Long is read first to match the
            // write order.
            return GiftTabDiscountInfo(parcel.readLong(), parcelableCreator<RichI18NDto>().createFromParcel(parcel))
        }
        override fun newArray(size: Int): Array<GiftTabDiscountInfo?> {
            return arrayOfNulls(size)
        }
    }
}
