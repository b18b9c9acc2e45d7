/*
 * Holds one audience member as parsed from JSON: the user, a style code, optional audience info
 * and badges. It also turns itself into an Android Parcel and back. writeToParcel and the private
 * Parcel constructor must keep exactly the same field order, because Parcel data carries no field
 * names.
 */
package com.privolor.waveradio.dto

import app.bindingadapters.DiffItem
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.live.admin.AudienceInfo
import com.privolor.waveradio.dto.user.UserBadge
import kotlinx.parcelize.parcelableCreator

data class AudienceUser(
    @SerializedName("user") val userDto: UserDto,
    @SerializedName("style") @UserDto.Companion.UserStyle val userStyle: Int,
    @SerializedName("audience_info") val audienceInfo: AudienceInfo?,
    @SerializedName("badges") val badges: List<UserBadge>
) : DiffItem<AudienceUser>, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudienceUser> = Creator()
    }

    class Creator : Parcelable.Creator<AudienceUser> {
        override fun createFromParcel(parcel: Parcel): AudienceUser {
            return AudienceUser(
                parcel
            )
        }

        override fun newArray(size: Int): Array<AudienceUser?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in write order: the user, then the style, then a 0/1 flag that decides whether
     * AudienceInfo follows, then a badge count and that many badges. A count of 0 gives an empty
     * list.
     */
    private constructor(parcel: Parcel) : this(
        UserDto.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<AudienceInfo>().createFromParcel(parcel) },
        MutableList(parcel.readInt()) { UserBadge.CREATOR.createFromParcel(parcel) }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userDto.writeToParcel(parcel, flags)
        parcel.writeInt(userStyle)
        // Presence flag for the optional audience info
        if (audienceInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            audienceInfo.writeToParcel(parcel, flags)
        }
        // The count goes first so the reader knows how many badges to read back.
        parcel.writeInt(badges.size)
        badges.forEach { it.writeToParcel(parcel, flags) }
    }
}
