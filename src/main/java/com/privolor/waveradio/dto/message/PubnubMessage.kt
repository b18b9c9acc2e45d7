/*
 * Lets a chat message's rich text travel in a Parcel by writing it as one nested parcelable that
 * may be null.
 */
package com.privolor.waveradio.dto.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto

/** The rich text a chat message shows to its sender or to its receiver. */
data class PubnubMessage(@SerializedName("i18n_token") val i18NDto: RichI18NDto?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as a nested parcelable, so a null rich text is kept as null and read back as
        // null.
        parcel.writeParcelable(i18NDto, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PubnubMessage> {
            // The nested object has to be read with RichI18NDto's class loader so that its class
            // can be found and recreated.
            override fun createFromParcel(parcel: Parcel) =
                PubnubMessage(parcel.readParcelable(RichI18NDto::class.java.classLoader))
            override fun newArray(size: Int) = arrayOfNulls<PubnubMessage>(size)
        }
    }
}
