/*
 * Carries an estimated revenue total and an optional next-bonus block, read from JSON by Gson
 * field names and passed between Android components as a Parcel. Both sides keep one field order:
 * the total, then a presence flag, then the nested block.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EstimatedRevenueDto(
    @SerializedName("total_amount") val totalAmount: Int,
    @SerializedName("next_bonus_revenue") val nextBonusRevenue: NextBonusRevenueDto?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalAmount)
        // A 0 or 1 marker comes before the optional block so createFromParcel knows whether to
        // read it; when the block is null, only the 0 is written.
        if (nextBonusRevenue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            nextBonusRevenue.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EstimatedRevenueDto> {
            override fun createFromParcel(parcel: Parcel): EstimatedRevenueDto {
                return EstimatedRevenueDto(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else NextBonusRevenueDto.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<EstimatedRevenueDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
