/*
 * Pairs a required sender with an optional receiver for parceling. It calls UserInfo's own writer
 * and reader, so each user's fields are inlined directly into this parcel rather than nested.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

data class UserInfoWrapper(
    val sender: UserInfo,
    val receiver: UserInfo?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoWrapper> = object : Parcelable.Creator<UserInfoWrapper> {

            override fun createFromParcel(parcel: Parcel): UserInfoWrapper = UserInfoWrapper(
                sender = UserInfo.CREATOR.createFromParcel(parcel),
                receiver = if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<UserInfoWrapper?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        sender.writeToParcel(dest, flags)
        // This flag, written before the receiver, lets createFromParcel tell an absent receiver
        // from one whose fields follow.
        if (receiver == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            receiver.writeToParcel(dest, flags)
        }
    }
}
