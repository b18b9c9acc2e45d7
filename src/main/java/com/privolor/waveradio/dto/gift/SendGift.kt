/*
 * Carries the parameters of a gift-send request. Gson maps it to JSON under the snake_case keys,
 * and it is Parcelable so it can move between Android components. writeToParcel and
 * CREATOR.createFromParcel handle the six fields in one fixed order, so any change to one must be
 * mirrored in the other.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SendGift(
    @SerializedName("live_id")
    val liveId: String,
    @SerializedName("gift_id")
    val giftId: String,
    @SerializedName("user_ids")
    val userIds: List<String>,
    @SerializedName("count")
    val count: Int,
    @SerializedName("state")
    val state: Int,
    @SerializedName("combo_id")
    val comboId: String
) : Parcelable {
    /**
     * Names integer values for the state field; state itself stays a plain Int, so values outside
     * this enum also round-trip unchanged.
     */
    enum class State(val value: Int) {
        Dummy(0),
        Discount(1),
        ;
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendGift> = object : Parcelable.Creator<SendGift> {
            // Each !! throws NullPointerException if the parcel holds a null string or list at
            // that position.
            override fun createFromParcel(parcel: Parcel): SendGift = SendGift(
                liveId = parcel.readString()!!,
                giftId = parcel.readString()!!,
                userIds = parcel.createStringArrayList()!!,
                count = parcel.readInt(),
                state = parcel.readInt(),
                comboId = parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<SendGift?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(liveId)
        dest.writeString(giftId)
        dest.writeStringList(userIds)
        dest.writeInt(count)
        dest.writeInt(state)
        dest.writeString(comboId)
    }
}
