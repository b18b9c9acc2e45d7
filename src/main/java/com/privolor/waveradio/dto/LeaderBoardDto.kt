/*
 * Holds one leaderboard entry (rank, score and user) that Gson fills from JSON and Android passes
 * between components as a Parcelable. The parcel constructor reads rank, then score, then the
 * nested user, in the same order that writeToParcel writes them, so the two must always change
 * together.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LeaderBoardDto(
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("score")
    val score: Int,
    @SerializedName("user")
    val user: UserDto,
) : Parcelable
    {
        companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LeaderBoardDto> = object : Parcelable.Creator<LeaderBoardDto> {
        override fun createFromParcel(parcel: Parcel) = LeaderBoardDto(parcel)
        override fun newArray(size: Int) = arrayOfNulls<LeaderBoardDto>(size)
    }
}


    constructor(parcel: Parcel) : this(
        rank = parcel.readInt(),
        score = parcel.readInt(),
        user = UserDto.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rank)
        parcel.writeInt(score)
        // The user is written inline with no presence flag, because the constructor always reads
        // exactly one UserDto here.
        user.writeToParcel(parcel, flags)

    }

    override fun describeContents(): Int {
        return 0
    }
}
