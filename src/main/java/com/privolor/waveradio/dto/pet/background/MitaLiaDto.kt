/*
 * Carries one item entry with its price, a free-label i18n key, owned and applied flags and image
 * URL. Gson fills it from the SerializedName keys, and it travels between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order, and the
 * framework rebuilds the object through CREATOR.
 */
package com.privolor.waveradio.dto.pet.background

import app.bindingadapters.DiffItem
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MitaLiaDto(
    @SerializedName("id") val id: String,
    @SerializedName("price") val price: Int,
    @SerializedName("free_i18n_key") val freeI18nKey: String,
    @SerializedName("is_owned") val owned: Boolean,
    @SerializedName("is_applied") val applied: Boolean,
    @SerializedName("image_url") val imageUrl: String
) : Parcelable, DiffItem<MitaLiaDto> {

    /**
     * Reads fields in the order writeToParcel writes them; each !! throws if a null string was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(price)
        parcel.writeString(freeI18nKey)
        // Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (owned) 1 else 0)
        parcel.writeInt(if (applied) 1 else 0)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MitaLiaDto> {
            override fun createFromParcel(parcel: Parcel): MitaLiaDto {
                return MitaLiaDto(parcel)
            }

            override fun newArray(size: Int): Array<MitaLiaDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
