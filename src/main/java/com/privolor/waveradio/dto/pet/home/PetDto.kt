/*
 * Describes a pet with its status, level, weight, messenger and gender, mapped from JSON by Gson
 * and carried across Android components as a Parcel. The nested PetStatus and MessengerDto are
 * written inline through their own writeToParcel and read back through their CREATOR. The whole
 * layout is therefore one flat sequence whose order must match between writeToParcel and the
 * Parcel constructor. Enums travel in the Parcel by constant name, while JSON uses the numeric
 * strings in their SerializedName annotations.
 */
package com.privolor.waveradio.dto.pet.home

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.MessengerDto
import java.util.ArrayList

data class PetDto(
    @SerializedName("id") val id: String,
    @SerializedName("status") val status: PetStatus,
    @SerializedName("level") val level: Int,
    @SerializedName("weight") val weight: Int,
    @SerializedName("background_url") var backgroundUrl: String,
    @SerializedName("percentage") val percentage: Int,
    @SerializedName("messenger") val messenger: MessengerDto,
    @SerializedName("name") val name: String,
    @SerializedName("gender") val gender: PetGender,
    @SerializedName("accessory_urls") val accessoryUrls: List<Uri>?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        PetStatus.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        MessengerDto.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        PetGender.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) {
            // The optional accessory list is read as a presence flag, then a size, then that many
            // Uri parcelables: null reads back from [0], and two links from [1, 2, uri, uri].
            val size = parcel.readInt()
            val temp = ArrayList<Uri>(size)
            for (i in 0 until size) {
                temp.add((parcel.readParcelable(PetDto::class.java.classLoader))!!)
            }
            temp
        } else null
    )

    /**
     * Constants map from the JSON strings "0" to "3". index is separate from declaration order, so
     * MALE has index 2 and FEMALE has 1.
     */
    enum class PetGender(
        val i18n: String,
        @DrawableRes val resId: Int,
        val index: Int,
    ) {
        @SerializedName("0")
        UNKNOWN("", R.drawable.ic_pet_gender_bg_filter_unknown, 0),
        @SerializedName("1")
        MALE("pet_gender_btn_male", R.drawable.ic_pet_gender_bg_filter_male, 2),
        @SerializedName("2")
        FEMALE("pet_gender_btn_female", R.drawable.ic_pet_gender_bg_filter_female, 1),
        @SerializedName("3")
        AGENDER("pet_gender_btn_agender", R.drawable.ic_pet_gender_bg_filter_unknown, 3)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Status and messenger are written without a null marker, so both must be non-null here;
        // the constructor reads them back unconditionally.
        status.writeToParcel(parcel, flags)
        parcel.writeInt(level)
        parcel.writeInt(weight)
        parcel.writeString(backgroundUrl)
        parcel.writeInt(percentage)
        messenger.writeToParcel(parcel, flags)
        parcel.writeString(name)
        // Only the name is stored, and valueOf in the constructor throws IllegalArgumentException
        // if it matches no constant.
        parcel.writeString(gender.name)

        val ai = accessoryUrls
        if (ai == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size = ai.size
            parcel.writeInt(size)
            // Each Uri is written with writeParcelable, which matches readParcelable with this
            // class's loader on the read side.
            ai.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Pairs a status type with an animation URL; the type is parcelled by its name, not by its
     * JSON number.
     */
    data class PetStatus(
        @SerializedName("type") val type: PetStatusType,
        @SerializedName("animate_url") val animateUrl: String
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            PetStatusType.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            parcel.writeString(animateUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PetStatus> {
                override fun createFromParcel(parcel: Parcel): PetStatus {
                    return PetStatus(parcel)
                }

                override fun newArray(size: Int): Array<PetStatus?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * True only for the Absent type; every other status, Dummy included, gives false.
             */
            fun isAbsentStatus(status: PetStatus) =
                status.type == PetStatusType.Absent
        }

        enum class PetStatusType {
            @SerializedName("0")
            Dummy,

            @SerializedName("1")
            Eat,

            @SerializedName("2")
            Walk,

            @SerializedName("3")
            Shake,

            @SerializedName("4")
            Sleep,

            @SerializedName("5")
            LevelUp,

            @SerializedName("6")
            Absent
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PetDto> {
            override fun createFromParcel(parcel: Parcel): PetDto {
                return PetDto(parcel)
            }

            override fun newArray(size: Int): Array<PetDto?> {
                return arrayOfNulls(size)
            }
        }
    }

}
