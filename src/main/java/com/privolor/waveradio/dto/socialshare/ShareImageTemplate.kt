/*
 * Holds a share-image template that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The raw integer type stays private and is exposed only through
 * getType, which maps it onto the Type enum. writeToParcel writes the Uri first and the int
 * second, and createFromParcel must read them back in that same order.
 */
package com.privolor.waveradio.dto.socialshare

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShareImageTemplate(
    @SerializedName(value = "background_url")
    val backgroundUrl: Uri?,
    private val type: Int
): Parcelable {

    enum class Type(val value: Int) {
        Dummy(0),
        Image(1);

        companion object {
            // Unknown values fall back to Dummy
            fun parse(type: Int): Type {
                return entries.firstOrNull { it.value == type } ?: Dummy
            }
        }
    }

    /**
     * The mapping is recomputed on every call. A stored 1 gives Image, while 0, 7 or -1 all give
     * Dummy.
     */
    fun getType(): Type = Type.parse(type)

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareImageTemplate> {
            override fun createFromParcel(parcel: Parcel): ShareImageTemplate {
                return ShareImageTemplate(
                    backgroundUrl = parcel.readParcelable(ShareImageTemplate::class.java.classLoader),
                    type = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ShareImageTemplate?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(backgroundUrl, flags)
        parcel.writeInt(type)
    }

    override fun toString(): String {
        return "ShareImageTemplate(backgroundUrl=$backgroundUrl, type=$type)"
    }
}
