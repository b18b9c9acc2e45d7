/*
 * Wraps a list of draw rewards read from JSON. It writes the list to a Parcel as a length prefix
 * followed by each reward, and the companion creator rebuilds the list from that layout.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DailyMissionRewardListDto(
    @SerializedName("rewards")
    val rewards: List<DailyMissionDrawDto>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes ahead of the items so the reader knows how many rewards follow; an empty
        // list writes only 0.
        out.writeInt(rewards.size)
        rewards.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DailyMissionRewardListDto> {
        override fun createFromParcel(parcel: Parcel): DailyMissionRewardListDto {
            val size = parcel.readInt()
            // The list is pre-sized with the stored count, and each reward is read in the same
            // order writeToParcel wrote it.
            val rewards = ArrayList<DailyMissionDrawDto>(size)
            repeat(size) {
                rewards.add(DailyMissionDrawDto.createFromParcel(parcel))
            }
            return DailyMissionRewardListDto(
                rewards
            )
        }

        override fun newArray(size: Int): Array<DailyMissionRewardListDto?> {
            return arrayOfNulls(size)
        }
    }
}
