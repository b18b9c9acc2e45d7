/*
 * Holds a lottery outcome parsed by Gson, made up of a result state and a gift id, and can be
 * passed between Android components as a Parcelable.
 */
package com.privolor.waveradio.dto.lottery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Lottery(
    @SerializedName("res")
    val res: LotteryState,
    @SerializedName("gift_id")
    val giftId: String
) : Parcelable {

    /**
     * Gson matches the codes 0, 1 and 2 to these constants, not their names.
     */
    enum class LotteryState {
        @SerializedName("0")
        DUMMY,

        @SerializedName("1")
        LOSE,

        @SerializedName("2")
        WIN
    }
}
