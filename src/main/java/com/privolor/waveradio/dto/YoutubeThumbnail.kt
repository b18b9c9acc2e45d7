/*
 * Carries one thumbnail's URL and pixel size between Android components by writing url, width and
 * height to a Parcel and reading them back through CREATOR in that same order.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable

data class YoutubeThumbnail(val url:String,
                            val width:Long = 0,
                            val height:Long = 0):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(url)
            writeLong(width)
            writeLong(height)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<YoutubeThumbnail> {
        override fun createFromParcel(parcel: Parcel) = with(parcel){
            // Reads in exactly the order writeToParcel wrote; a null url string fails the non-null
            // assertion and throws.
            YoutubeThumbnail(readString()!!,readLong(),readLong())
        }

        override fun newArray(size: Int): Array<YoutubeThumbnail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YoutubeThumbnail> = Creator()
    }
}
