/*
 * Holds a named group of ShortVoiceDto entries, which Gson fills from users_with_audio, and
 * flattens it into an Android Parcel. The name goes first, then a count, then each entry in list
 * order, and Creator reads back the name, the count and that many entries.
 */
package com.privolor.waveradio.dto.voice

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VoiceRecommendResult(
    val name: String,
    @SerializedName("users_with_audio")
    val users: List<ShortVoiceDto>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The count tells the reader how many entries follow, so an empty list writes 0 and reads
        // back as an empty list.
        dest.writeInt(users.size)
        users.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceRecommendResult> = Creator()
    }

    class Creator : Parcelable.Creator<VoiceRecommendResult> {
        override fun createFromParcel(source: Parcel): VoiceRecommendResult {
            val name = source.readString()!!
            // List(n) runs the lambda n times in index order, and each run reads one entry, so
            // with 3 written the list gets 3 entries in their original order.
            val users = List(source.readInt()) {
                ShortVoiceDto.CREATOR.createFromParcel(source)
            }
            return VoiceRecommendResult(name, users)
        }

        override fun newArray(size: Int): Array<VoiceRecommendResult?> {
            return arrayOfNulls(size)
        }
    }
}
