/*
 * Carries one user id, read by Gson from the JSON key user_id, through a hand-written Parcelable.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserIdDto(
    @SerializedName("user_id")
    val userId: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserIdDto> {
        override fun createFromParcel(parcel: Parcel): UserIdDto {
            // Reads back the single string that writeToParcel wrote; the !! throws if that slot
            // held null.
            return UserIdDto(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserIdDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
