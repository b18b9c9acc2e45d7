/*
 * Pairs the currently active game with the upcoming one, read by Gson from the "active" and "next"
 * JSON keys, and passes the pair through a Parcel by handing each half to GameDto's own parceling.
 */
package com.privolor.waveradio.dto.games

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameInfoDto(
    @SerializedName("active") val activeGame: GameDto,
    @SerializedName("next") val nextGame: GameDto
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        activeGame.writeToParcel(parcel, i)
        nextGame.writeToParcel(parcel, i)
    }

    companion object CREATOR : Parcelable.Creator<GameInfoDto> {
        override fun createFromParcel(parcel: Parcel): GameInfoDto {
            // Kotlin evaluates arguments left to right, so the first GameDto read becomes
            // activeGame, mirroring the write order in writeToParcel.
            return GameInfoDto(
                GameDto.CREATOR.createFromParcel(parcel),
                GameDto.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GameInfoDto?> {
            return arrayOfNulls(size)
        }
    }
}
