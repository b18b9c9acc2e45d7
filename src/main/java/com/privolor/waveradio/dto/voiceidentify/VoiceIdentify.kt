/*
 * Holds a share link and an image URL, which Gson fills from share_link and image_url, and carries
 * them through an Android Parcel. writeToParcel writes the share link and then the image URL, and
 * Creator reads them in that same order, so changing the order on only one side would swap the two
 * strings.
 */
package com.privolor.waveradio.dto.voiceidentify

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VoiceIdentify(
    @SerializedName("share_link")
    val shareLink: String,
    @SerializedName("image_url")
    val imageUrl: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shareLink)
        dest.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceIdentify> = Creator()
    }

    class Creator : Parcelable.Creator<VoiceIdentify> {
        override fun createFromParcel(source: Parcel): VoiceIdentify {
            val shareLink = source.readString()!!
            val imageUrl = source.readString()!!
            return VoiceIdentify(shareLink, imageUrl)
        }

        override fun newArray(size: Int): Array<VoiceIdentify?> {
            return arrayOfNulls(size)
        }
    }
}
