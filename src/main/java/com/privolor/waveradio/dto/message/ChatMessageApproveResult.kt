/*
 * Carries the approve and review status returned for a chat message and moves it across an Android
 * Parcel. writeToParcel and createFromParcel must write and read the fields in the same order.
 */
package com.privolor.waveradio.dto.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.BaseImageReviewDto

data class ChatMessageApproveResult(
    @SerializedName("approve_status")
    val approveStatus: ChatRoomDto.ApproveStatus?,
    @SerializedName("review_status")
    override val reviewStatus: Int,
) : Parcelable, BaseImageReviewDto {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading int of 0 or 1 marks whether the nullable enum follows, and the enum is stored
        // by its name.
        if (approveStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(approveStatus.name)
        }
        parcel.writeInt(reviewStatus)
    }

    companion object CREATOR : Parcelable.Creator<ChatMessageApproveResult> {
        override fun createFromParcel(parcel: Parcel): ChatMessageApproveResult =
            ChatMessageApproveResult(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // valueOf throws if the stored name is not an ApproveStatus constant.
                    ChatRoomDto.ApproveStatus.valueOf(parcel.readString()!!)
                },
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<ChatMessageApproveResult?> = arrayOfNulls(size)
    }
}
