/*
 * Carries a user with an audio URL and a name for display, and sends them through an Android
 * Parcel. writeToParcel writes the user, then url, then name, and Creator reads them back in that
 * same order, so adding or moving a field means changing both sides together.
 */
package com.privolor.waveradio.dto.voice

import android.os.Parcel
import android.os.Parcelable
import com.privolor.waveradio.dto.UserDto

data class ShortVoiceDisplayItem(
    val user: UserDto,
    val url: String,
    val name: String,
    val playing: Boolean = false
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // playing is not parceled; it comes back as false when read
    override fun writeToParcel(dest: Parcel, flags: Int) {
        user.writeToParcel(dest, flags)
        dest.writeString(url)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVoiceDisplayItem> = Creator()
    }

    class Creator : Parcelable.Creator<ShortVoiceDisplayItem> {
        override fun createFromParcel(source: Parcel): ShortVoiceDisplayItem {
            // Reads are positional: the nested user is read first, and each !! throws if a null
            // string is read.
            return ShortVoiceDisplayItem(
                UserDto.CREATOR.createFromParcel(source),
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ShortVoiceDisplayItem?> {
            return arrayOfNulls(size)
        }

    }
}
