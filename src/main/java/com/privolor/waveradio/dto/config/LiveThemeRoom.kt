/*
 * Carries the live themes listed under the JSON key "themes" and lets Android pass them between
 * components as a Parcel. It writes the theme count first and then each theme's own parcel data.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class LiveThemeRoom(
    @SerializedName("themes") val themes: List<LiveTheme>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many themes to read back; an
        // empty list writes only 0.
        out.writeInt(themes.size)
        themes.forEach { it.writeToParcel(out, flags) }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveThemeRoom> {
            override fun createFromParcel(parcel: Parcel): LiveThemeRoom {
                val themesSize = parcel.readInt()
                // Reads exactly themesSize themes in write order, each through LiveTheme's
                // parcelize creator.
                return LiveThemeRoom(MutableList(themesSize) { parcelableCreator<LiveTheme>().createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<LiveThemeRoom?> {
                return arrayOfNulls(size)
            }
        }
    }
}
