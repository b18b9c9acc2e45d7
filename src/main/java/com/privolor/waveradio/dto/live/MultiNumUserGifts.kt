/*
 * Combines a gift message, made of the sending user and a gift id, with a MultiNumMessage, both
 * parsed from JSON under the Gson names shown. The pair is parcelled as the gift message first and
 * then the multi-num message. createFromParcel reads the two in the same order, using
 * GiftMessage's own CREATOR and parcelize's parcelableCreator for MultiNumMessage.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.MultiNumMessage
import kotlinx.parcelize.parcelableCreator

data class MultiNumUserGifts(
    @SerializedName("gift_msg") val giftMessage: GiftMessage,
    @SerializedName("multi_num_msg") val multiNumMessage: MultiNumMessage
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MultiNumUserGifts> = object : Parcelable.Creator<MultiNumUserGifts> {
            override fun createFromParcel(parcel: Parcel): MultiNumUserGifts =
                MultiNumUserGifts(
                    giftMessage = GiftMessage.CREATOR.createFromParcel(parcel),
                    multiNumMessage = parcelableCreator<MultiNumMessage>().createFromParcel(parcel)
                )

            override fun newArray(size: Int) = arrayOfNulls<MultiNumUserGifts>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        giftMessage.writeToParcel(out, flags)
        multiNumMessage.writeToParcel(out, flags)
    }

    /**
     * This nested type has its own parcel layout: the user record followed by the gift id string.
     */
    data class GiftMessage(
        @SerializedName("user") val user: UserDto,
        @SerializedName("gift_id") val giftId: String
    ): Parcelable {
        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GiftMessage> = object : Parcelable.Creator<GiftMessage> {
                override fun createFromParcel(parcel: Parcel): GiftMessage =
                    GiftMessage(
                        user = UserDto.CREATOR.createFromParcel(parcel),
                        giftId = parcel.readString()!!
                    )

                override fun newArray(size: Int) = arrayOfNulls<GiftMessage>(size)
            }
        }

        override fun describeContents() = 0

        /**
         * The user goes before the gift id to match the read order in createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            user.writeToParcel(out, flags)
            out.writeString(giftId)
        }

    }
}
