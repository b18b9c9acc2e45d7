/*
 * Describes one level badge: a level threshold, two colors, an icon URL and a decorator URL, all
 * read from JSON by Gson. It is parcelled as one int followed by four strings.
 * UserLevelBadgeConfig writes and reads its badge list one entry at a time through these methods.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserLevelBadge(
    @SerializedName("level_threshold")
    val levelThreshold: Int,
    @SerializedName("from_color")
    val fromColor: String,
    @SerializedName("to_color")
    val toColor: String,
    @SerializedName("icon_url")
    val iconUrl: String,
    @SerializedName("decorator_url")
    val decoratorUrl: String
) : Parcelable {
    /**
     * The read order must match writeToParcel: the int first, then fromColor, toColor, iconUrl and
     * decoratorUrl.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(levelThreshold)
        parcel.writeString(fromColor)
        parcel.writeString(toColor)
        parcel.writeString(iconUrl)
        parcel.writeString(decoratorUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserLevelBadge> {
        override fun createFromParcel(parcel: Parcel): UserLevelBadge {
            return UserLevelBadge(parcel)
        }

        override fun newArray(size: Int): Array<UserLevelBadge?> {
            return arrayOfNulls(size)
        }
    }

}
