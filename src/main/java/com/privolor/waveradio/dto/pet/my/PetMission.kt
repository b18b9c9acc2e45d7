/*
 * Describes one pet mission: its title, current value, threshold, daily reward limit, unit and
 * mission type. Gson fills it from JSON, and it is passed between components as a Parcelable. Gson
 * maps the enums from numeric strings, but the parcel stores each enum by its constant name.
 */
package com.privolor.waveradio.dto.pet.my

import app.bindingadapters.DiffItem

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.parcelableCreator

data class PetMission(
    @SerializedName("i18n_token") val title: RichI18NDto,
    @SerializedName("current_value") val current: Int,
    @SerializedName("threshold") val threshold: Int,
    @SerializedName("daily_reward_limit") val dailyRewardLimit: Int,
    @SerializedName("unit_type") val unitType: UnitType,
    @SerializedName("unit_i18n_key") val unitI18nKey: String,
    @SerializedName("type") val type: MissionType
) : Parcelable,
    DiffItem<PetMission> {

    /**
     * Gson picks a constant by its SerializedName string, so the JSON value "1" becomes
     * TimerSecond and "2" becomes Count.
     */
    enum class UnitType {
        @SerializedName("0") Dummy,
        @SerializedName("1") TimerSecond,
        @SerializedName("2") Count
    }

    enum class MissionType {
        @SerializedName("0") Dummy,
        @SerializedName("1") Stream,
        @SerializedName("2") ReceiveGift,
        @SerializedName("3") AddFans,
        @SerializedName("4") View
    }

    /**
     * Reads the fields in writeToParcel's order. valueOf throws IllegalArgumentException when a
     * stored name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcelableCreator<RichI18NDto>().createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        UnitType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        MissionType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        title.writeToParcel(parcel, flags)
        parcel.writeInt(current)
        parcel.writeInt(threshold)
        parcel.writeInt(dailyRewardLimit)
        // Stores the constant name, such as "TimerSecond" rather than the JSON code "1", because
        // that name is what valueOf expects.
        parcel.writeString(unitType.name)
        parcel.writeString(unitI18nKey)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PetMission> {
        override fun createFromParcel(parcel: Parcel): PetMission {
            return PetMission(parcel)
        }

        override fun newArray(size: Int): Array<PetMission?> {
            return arrayOfNulls(size)
        }
    }
}
