/*
 * Holds title and body text, a button title and link, and a display count, and carries them
 * through a Parcel in declaration order so the creator can rebuild them field by field.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

data class VipConfig(
        val title: String,
        val content: String,
        val btn_title: String,
        val btn_link_url: String,
        val display_times: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(btn_title)
        parcel.writeString(btn_link_url)
        // Four strings come first, then one int, and createFromParcel reads them back in this
        // exact order.
        parcel.writeInt(display_times)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipConfig> {
        override fun createFromParcel(parcel: Parcel): VipConfig {
            // Each string read uses !!, so a null in any of the four slots throws here.
            return VipConfig(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VipConfig?> {
            return arrayOfNulls(size)
        }
    }
}
