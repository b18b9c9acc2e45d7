/*
 * Holds a gift tab's meta block, which is a type, content text and an optional web address, and
 * parcels it as the type name, then the content, then the Uri.
 */
package com.privolor.waveradio.dto.gift

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class GiftTabMeta(
    val type: Type,
    @SerializedName("content")
    val content: String,
    @SerializedName("web_url")
    val webUrl: Uri?,
) : Parcelable {
    enum class Type(val value: Int) {
        @SerializedName("0")
        Empty(0),

        @SerializedName("1")
        Hint(1),

        @SerializedName("2")
        Url(2),

        @SerializedName("3")
        Header(3),

        @SerializedName("4")
        Pet(4),

        @SerializedName("5")
        Royal(5),
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftTabMeta> = object : Parcelable.Creator<GiftTabMeta> {
            // Type is read back by constant name, so a name not in Type throws
            // IllegalArgumentException; webUrl comes back null when a null Uri was written, since
            // writeParcelable stores a null marker.
            override fun createFromParcel(parcel: Parcel): GiftTabMeta {
                return GiftTabMeta(
                    Type.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readParcelable(GiftTabMeta::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<GiftTabMeta?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(content)
        parcel.writeParcelable(webUrl, flags)
    }
}
