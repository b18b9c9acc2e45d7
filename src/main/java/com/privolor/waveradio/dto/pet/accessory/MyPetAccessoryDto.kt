/*
 * Holds one accessory the user owns, with its status, expiry time, kind and the users who sent it.
 * Gson fills it from JSON through the annotated keys, and it moves between Android components as a
 * Parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes them,
 * because the Parcel carries no field tags; CREATOR is how the platform rebuilds it.
 */
package com.privolor.waveradio.dto.pet.accessory

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.UserInfo

import java.time.Instant

data class MyPetAccessoryDto(@SerializedName("accessory_id") val accessoryId:String, @SerializedName("icon_url") val iconUrl:Uri, @SerializedName("title_i18n_key") val titleI18nKey:String,
    @SerializedName("status") val status:PetAccessoryStatus, @SerializedName("expired_time") val expiredTime:Instant, @SerializedName("type") val type:PetAccessoryType, @SerializedName("senders") val senders:List<UserInfo>) :
    Parcelable {
    /**
     * Enums travel by name and come back through valueOf, so an unknown name throws, and a missing
     * string fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(MyPetAccessoryDto::class.java.classLoader)!!,
        parcel.readString()!!,
        PetAccessoryStatus.valueOf(parcel.readString()!!),
        parcel.readSerializable() as Instant,
        PetAccessoryType.valueOf(parcel.readString()!!),
        kotlin.run {
            // Reads the count that writeToParcel puts first, then one UserInfo per entry; two
            // senders give a count of 2 followed by two UserInfo records.
            val size = parcel.readInt()
            ArrayList<UserInfo>(size).apply{
                for(i in 0 until size) {
                    add(UserInfo.CREATOR.createFromParcel(parcel))
                }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessoryId)
        parcel.writeParcelable(iconUrl, flags)
        parcel.writeString(titleI18nKey)
        parcel.writeString(status.name)
        parcel.writeSerializable(expiredTime)
        parcel.writeString(type.name)
        parcel.writeInt(senders.size)
        senders.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyPetAccessoryDto> {
        override fun createFromParcel(parcel: Parcel): MyPetAccessoryDto {
            return MyPetAccessoryDto(parcel)
        }

        override fun newArray(size: Int): Array<MyPetAccessoryDto?> {
            return arrayOfNulls(size)
        }
    }


}
