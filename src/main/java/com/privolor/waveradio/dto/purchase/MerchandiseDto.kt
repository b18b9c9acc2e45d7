/*
 * Describes a purchasable merchandise item that Gson reads from JSON using the serialized names
 * below, and that Android components pass around as a Parcelable. The outer writeToParcel writes
 * point, id, image URL, the nested Meta and bonus point in that order. The Parcel constructor
 * reads them back in the same order, so both sides must change together. Meta is written inline
 * with no marker of its own, and an int flag guards its optional i18n token.
 */
package com.privolor.waveradio.dto.purchase

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.parcelableCreator

data class MerchandiseDto (

    val point: Int,

    @SerializedName("merchandise_id")
    val id: String,

    @SerializedName("image_url")
    val imgUrl: String,

    val meta: Meta,

    @SerializedName("bonus_point")
    val bonusPoint: Int
) : Parcelable {

    data class Meta(

        val type: Int,

        @SerializedName("i18n_token")
        val i18nToken: RichI18NDto?
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt().let {
                // A flag of 0 means no token was written. Any other value makes the RichI18NDto
                // creator read the token from the current position, matching writeToParcel below.
                if (it == 0) null else parcelableCreator<RichI18NDto>().createFromParcel(parcel)
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            // A presence flag precedes the nullable token
            if (i18nToken == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                i18nToken.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Meta> = object : Parcelable.Creator<Meta> {
                override fun createFromParcel(parcel: Parcel): Meta {
                    return Meta(parcel)
                }

                override fun newArray(size: Int): Array<Meta?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        Meta.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(point)
        parcel.writeString(id)
        parcel.writeString(imgUrl)
        meta.writeToParcel(parcel, flags)
        parcel.writeInt(bonusPoint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MerchandiseDto> = object : Parcelable.Creator<MerchandiseDto> {
            override fun createFromParcel(parcel: Parcel): MerchandiseDto {
                return MerchandiseDto(parcel)
            }

            override fun newArray(size: Int): Array<MerchandiseDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
