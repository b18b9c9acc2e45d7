/*
 * Sends a user id and an active flag across Parcel boundaries, writing the id, then the flag as
 * int 1 or 0.
 */
package com.privolor.waveradio.live

import android.os.Parcel
import android.os.Parcelable

data class UserVolumeDto(val userId: String, val active: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeInt(if (active) 1 else 0)
    }

    class UserVolumeDtoCreator : Parcelable.Creator<UserVolumeDto> {
        override fun createFromParcel(parcel: Parcel): UserVolumeDto {
            // Reads must follow the write order; any nonzero int counts as active, and a null
            // string throws.
            return UserVolumeDto(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<UserVolumeDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserVolumeDto> = UserVolumeDtoCreator()
    }
}
