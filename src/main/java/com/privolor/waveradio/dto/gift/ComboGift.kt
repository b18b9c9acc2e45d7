/*
 * Describes a combo gift: the combo id, a user and a sender, the gift id, the running combo count
 * and a rich localized message, read by Gson. writeToParcel writes the fields in declaration order
 * and hands each nested object to its own writer. createFromParcel must read them back in exactly
 * that order, because a Parcel has no field names.
 */
package com.privolor.waveradio.dto.gift

import androidx.annotation.Keep

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import kotlinx.parcelize.parcelableCreator

data class ComboGift(
    @SerializedName("combo_id") val comboId: String,
    @Keep @SerializedName("user") val user: UserDto,
    val sender: UserInfo,
    @SerializedName("gift_id") val giftId: String,
    @SerializedName("combo_count") val comboCount: Int,
    @SerializedName("msg") val message: RichI18NDto,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(comboId)
        user.writeToParcel(dest, flags)
        sender.writeToParcel(dest, flags)
        dest.writeString(giftId)
        dest.writeInt(comboCount)
        message.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ComboGift> {
        /**
         * Both strings are asserted non-null, so a parcel holding null for comboId or giftId
         * throws a NullPointerException. RichI18NDto's creator comes from kotlinx.parcelize's
         * parcelableCreator.
         */
        override fun createFromParcel(parcel: Parcel): ComboGift {
            return ComboGift(
                parcel.readString()!!,
                UserDto.CREATOR.createFromParcel(parcel),
                UserInfo.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt(),
                parcelableCreator<RichI18NDto>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ComboGift?> {
            return arrayOfNulls(size)
        }
    }

}
