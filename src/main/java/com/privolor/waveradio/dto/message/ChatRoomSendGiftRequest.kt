/*
 * Holds a gift identifier and an optional recipient user id. Gson serializes them as gift_id and
 * user_id, and the Parcel carries the two strings in the same order in both directions.
 */
package com.privolor.waveradio.dto.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChatRoomSendGiftRequest(
    @SerializedName("gift_id")
    val giftId: String,
    @SerializedName("user_id")
    val userId: String? = null,
    ) : Parcelable {
    /**
     * giftId must be present in the parcel, while userId may come back null, which matches its
     * null default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftId)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomSendGiftRequest> {
        override fun createFromParcel(parcel: Parcel): ChatRoomSendGiftRequest {
            return ChatRoomSendGiftRequest(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomSendGiftRequest?> {
            return arrayOfNulls(size)
        }
    }
}
