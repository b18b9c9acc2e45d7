/*
 * Describes a user by id, name and an optional avatar Uri, which Gson maps from avatar_url. The
 * three fields are parceled in a fixed order that createFromParcel reads back the same way.
 */
package com.privolor.waveradio.dto.gift

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserInfo(
    val id: String,
    val name: String,
    @SerializedName("avatar_url")
    val avatarUrl: Uri?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfo> = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo = UserInfo(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                avatarUrl = parcel.readParcelable(UserInfo::class.java.classLoader),
            )

            override fun newArray(size: Int) = arrayOfNulls<UserInfo?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeParcelable(avatarUrl, flags)
    }
}
