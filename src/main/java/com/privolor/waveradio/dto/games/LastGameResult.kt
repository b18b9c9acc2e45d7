/*
 * Holds one round's outcome and the coins the player gained, and writes them to a Parcel as the
 * outcome's constant name followed by the coin count.
 */
package com.privolor.waveradio.dto.games

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LastGameResult(
    @SerializedName("player_result") val playerResult: PlayerResult,
    @SerializedName("player_gain_coins") val playerGainCoins: Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name is written, not the JSON code, because valueOf on the read side needs the exact
        // constant name and throws for any name it does not know.
        dest.writeString(playerResult.name)
        dest.writeInt(playerGainCoins)
    }

    companion object CREATOR : Parcelable.Creator<LastGameResult> {
        override fun createFromParcel(parcel: Parcel): LastGameResult {
            return LastGameResult(
                PlayerResult.valueOf(parcel.readString()!!),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LastGameResult?> {
            return arrayOfNulls(size)
        }
    }

}
