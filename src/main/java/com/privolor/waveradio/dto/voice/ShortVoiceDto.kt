/*
 * Pairs a user with an audio URL that Gson fills from the audio_url key, and lets the pair cross
 * an Android Parcel. writeToParcel writes the user and then the url, and Creator reads them in
 * that order.
 */
package com.privolor.waveradio.dto.voice

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

data class ShortVoiceDto(
    val user: UserDto,
    @SerializedName("audio_url")
    val url: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        user.writeToParcel(dest, flags)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVoiceDto> = Creator()
    }

    class Creator : Parcelable.Creator<ShortVoiceDto> {
        override fun createFromParcel(source: Parcel): ShortVoiceDto {
            // The user has to be read before the string because it was written first.
            return ShortVoiceDto(UserDto.CREATOR.createFromParcel(source), source.readString()!!)
        }

        override fun newArray(size: Int): Array<ShortVoiceDto?> {
            return arrayOfNulls(size)
        }
    }
}
