/*
 * Carries a combo's id, its count and a rich message. These are parcelled as a string, an int and
 * then the message's own fields, and read back in that order.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ComboMessage(
    @SerializedName("combo_id") val comboId: String,
    @SerializedName("combo_count") val comboCount: Int,
    @SerializedName("msg") val message: RichI18NDto,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comboId)
        parcel.writeInt(comboCount)
        message.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ComboMessage> {
        override fun createFromParcel(parcel: Parcel): ComboMessage {
            // The read order must match writeToParcel. Swapping any two reads would misread every
            // field after them, because a Parcel has no field names.
            return ComboMessage(parcel.readString()!!, parcel.readInt(), parcelableCreator<RichI18NDto>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ComboMessage?> {
            return arrayOfNulls(size)
        }
    }
}
