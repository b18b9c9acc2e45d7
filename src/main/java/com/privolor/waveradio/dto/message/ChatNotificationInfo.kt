/*
 * Carries a single unread flag, which Gson reads from the JSON field is_unread and which passes
 * between Android components as a Parcelable.
 */
package com.privolor.waveradio.dto.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChatNotificationInfo(
    @SerializedName("is_unread")
    val isUnread: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag travels as an int: true is written as 1, and the parcel constructor treats any
        // non-zero value as true.
        parcel.writeInt(if (isUnread) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatNotificationInfo> {
        override fun createFromParcel(parcel: Parcel): ChatNotificationInfo {
            return ChatNotificationInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChatNotificationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
