/*
 * Holds a user's level, current experience, experience threshold and a banner link. Gson reads it
 * from JSON, and a Parcel carries it as three ints followed by a string.
 */
package com.privolor.waveradio.dto.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserLevel(
    @SerializedName("level")
    val level: Int,
    @SerializedName("exp")
    val exp: Int,
    @SerializedName("exp_threshold")
    val expThreshold: Int,
    @SerializedName("banner_url")
    val bannerUrl: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeInt(exp)
        parcel.writeInt(expThreshold)
        parcel.writeString(bannerUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserLevel> {
        /**
         * The three readInt calls fill level, exp and expThreshold in that order, matching
         * writeToParcel, and a null banner string fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel): UserLevel {
            return UserLevel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserLevel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLevel> = Creator()
    }
}
