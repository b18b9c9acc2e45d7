/*
 * Holds a pet and an optional daily reward, mapped from JSON by Gson field names and passed
 * between Android components as a Parcelable.
 */
package com.privolor.waveradio.dto.pet.home

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.parcelableCreator

data class PetInfoDto(
    @SerializedName("pet") val pet: PetDto,
    @SerializedName("daily_reward") val dailyReward: RichI18NDto?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        PetDto.CREATOR.createFromParcel(parcel),
        // A leading int marks whether the reward is present
        if (parcel.readInt() == 0) null else parcelableCreator<RichI18NDto>().createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        pet.writeToParcel(parcel, flags)
        // Order must match the parcel constructor: pet first, then a 0/1 presence flag, then the
        // reward only when the flag is 1. Leaving out the flag would misalign every later read.
        if (dailyReward == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dailyReward.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's parcel machinery can find it to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PetInfoDto> {
        override fun createFromParcel(parcel: Parcel): PetInfoDto {
            return PetInfoDto(parcel)
        }

        override fun newArray(size: Int): Array<PetInfoDto?> {
            return arrayOfNulls(size)
        }
    }
}
