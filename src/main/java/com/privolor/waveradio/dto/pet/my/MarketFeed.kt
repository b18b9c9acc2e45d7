/*
 * Describes a market entry with an id, a text key, an icon Uri and an integer price. Gson fills it
 * from JSON, it is passed between components as a Parcelable, and it is also a DiffItem.
 */
package com.privolor.waveradio.dto.pet.my

import app.bindingadapters.DiffItem

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MarketFeed(
    val id: String,
    @SerializedName("i18n_key")  val i18nKey: String,
    @SerializedName("icon_url") val iconUrl: Uri,
    val price: Int
) : Parcelable,
    DiffItem<MarketFeed> {
    /**
     * Reads the fields in the same order that writeToParcel writes them. Each !! throws a
     * NullPointerException if a string or the icon Uri reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(MarketFeed::class.java.classLoader)!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(i18nKey)
        parcel.writeParcelable(iconUrl, flags)
        parcel.writeInt(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketFeed> {
        override fun createFromParcel(parcel: Parcel): MarketFeed {
            return MarketFeed(parcel)
        }

        override fun newArray(size: Int): Array<MarketFeed?> {
            return arrayOfNulls(size)
        }
    }
}
