/*
 * Holds a mission board and a draw count read from JSON by Gson through the serialized names, and
 * writes both to a Parcel in a fixed order that the companion creator reads back in the same
 * order.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class DailyMissionDto(
    @SerializedName("board")
    val board: MissionBoard,
    @SerializedName("draw_count")
    val drawCount: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The board is written first because createFromParcel rebuilds the board before it reads
        // the draw count, so swapping these two writes would misalign the read.
        board.writeToParcel(out, flags)
        out.writeInt(drawCount)
    }

    companion object CREATOR : Parcelable.Creator<DailyMissionDto> {
        override fun createFromParcel(parcel: Parcel): DailyMissionDto {
            return DailyMissionDto(
                parcelableCreator<MissionBoard>().createFromParcel(parcel), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DailyMissionDto?> {
            return arrayOfNulls(size)
        }
    }
}
