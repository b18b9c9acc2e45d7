/*
 * Describes a policy link, a title plus a Uri, parsed from the JSON keys title and url. It is
 * Parcelable and also implements DiffItem<Policy>.
 */
package com.privolor.waveradio.dto.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.bindingadapters.DiffItem

data class Policy(
    @SerializedName("title") val title: String,
    @SerializedName("url") val url: Uri,
) : Parcelable, DiffItem<Policy> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // The Uri is written as a Parcelable together with its class name, so reading it back
        // needs a class loader; Policy's own class loader is passed.
        out.writeParcelable(url, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Policy> {
            override fun createFromParcel(parcel: Parcel): Policy {
                // Fields come back in write order, title then url, and !! throws if either is
                // null.
                return Policy(
                    parcel.readString()!!,
                    parcel.readParcelable(Policy::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<Policy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
