/*
 * Carries two Android resource ids, one for a title and one for a URL, and parcels them as two
 * ints in declaration order.
 */
package com.privolor.waveradio.maintab

import android.os.Parcel
import android.os.Parcelable

data class WebInfo(val titleResId: Int, val urlResId: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebInfo> {
            override fun createFromParcel(parcel: Parcel): WebInfo {
                return WebInfo(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<WebInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The read side is positional, so swapping these writes would swap title and URL on the
     * receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleResId)
        parcel.writeInt(urlResId)
    }
}
