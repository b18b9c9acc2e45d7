/*
 * Describes one accessory offered for sale, with its price, its kind and a duration held as an
 * Instant. Gson parses it from JSON through the annotated keys, and it passes between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * since the Parcel carries no tags, and CREATOR rebuilds instances from it.
 */
package com.privolor.waveradio.dto.pet.accessory

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.time.Instant

class PetAccessoryMarketDto(@SerializedName("accessory_id") val accessoryId:String, @SerializedName("icon_url") val iconUrl:Uri, @SerializedName("title_i18n_key") val titleI18nKey:String,
    @SerializedName("duration_seconds") val durationInSeconds:Instant, @SerializedName("price") val price:Int, @SerializedName("type") val type:PetAccessoryType) :Parcelable {
    /**
     * The type name is restored with valueOf, so a name with no matching constant throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(PetAccessoryMarketDto::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readSerializable() as Instant,
        parcel.readInt(),
        PetAccessoryType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessoryId)
        parcel.writeParcelable(iconUrl, flags)
        parcel.writeString(titleI18nKey)
        parcel.writeSerializable(durationInSeconds)
        parcel.writeInt(price)
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PetAccessoryMarketDto> {
        override fun createFromParcel(parcel: Parcel): PetAccessoryMarketDto {
            return PetAccessoryMarketDto(parcel)
        }

        override fun newArray(size: Int): Array<PetAccessoryMarketDto?> {
            return arrayOfNulls(size)
        }
    }



}
