/*
 * Carries two integer counts that Gson reads from snake_case JSON keys, and passes them between
 * Android components through a Parcel. writeToParcel and CREATOR must keep the same field order,
 * because the parcel holds only raw ints with no names.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NextBonusRevenueDto(
    @SerializedName("left_wave_coins")
    val leftWaveCoins: Int,
    @SerializedName("total_amount")
    val totalAmount: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written first so that the first readInt in createFromParcel restores leftWaveCoins.
        parcel.writeInt(leftWaveCoins)
        parcel.writeInt(totalAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NextBonusRevenueDto> {
            override fun createFromParcel(parcel: Parcel): NextBonusRevenueDto {
                return NextBonusRevenueDto(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NextBonusRevenueDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
