/*
 * Carries one on/off switch for the red-blue game from the JSON key is_enabled; the constructor
 * has no default, so every Kotlin caller must pass a value.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RedBlueGameConfig(
    @SerializedName("is_enabled") val isEnabled: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The switch is stored as the int 1 or 0 and read back with a non-zero check, so its value
        // comes back unchanged.
        out.writeInt(if (isEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RedBlueGameConfig> {
            override fun createFromParcel(parcel: Parcel): RedBlueGameConfig {
                return RedBlueGameConfig(isEnabled = parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<RedBlueGameConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
