/*
 * Gson-mapped gift group holding a key and its nested sub-groups, which it parcels by hand. It
 * writes the key, then the sub-group count, then each sub-group through its own writeToParcel.
 * createFromParcel reads the same fields in the same order, so any change to one side must be
 * mirrored in the other.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.Immutable

import com.google.gson.annotations.SerializedName

@Immutable
data class GiftGroupDto(
    @SerializedName("i18n_key") val i18nKey: String,
    @SerializedName("sub_groups") val subGroups: List<GiftSubGroupDto>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(i18nKey)
        // The count prefix tells createFromParcel how many sub-groups follow; an empty list writes
        // 0 and reads back as an empty list.
        parcel.writeInt(subGroups.size)
        subGroups.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftGroupDto> {
        override fun createFromParcel(parcel: Parcel): GiftGroupDto {
            val type = parcel.readString()!!
            val size = parcel.readInt()
            val subGroups = ArrayList<GiftSubGroupDto>(size)
            repeat(size) {
                subGroups.add(GiftSubGroupDto.createFromParcel(parcel))
            }
            return GiftGroupDto(type, subGroups)
        }

        override fun newArray(size: Int): Array<GiftGroupDto?> {
            return arrayOfNulls(size)
        }
    }

}
