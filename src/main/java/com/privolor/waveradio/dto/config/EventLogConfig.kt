/*
 * Holds four on/off flags, filled from JSON by Gson and carried between Android components as a
 * Parcelable, with each flag stored as an int.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventLogConfig(
  @SerializedName("terms_of_use") val termsOfUse: Boolean,
  @SerializedName("game_redblue") val gameRedBlue: Boolean,
  @SerializedName("game_racing") val gameRacing: Boolean,
  @SerializedName("dm") val dm: Boolean
) : Parcelable {
  /**
   * Reads the flags in the same order writeToParcel writes them, and any nonzero int becomes true,
   * so reordering either side silently swaps flags.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0,
    parcel.readInt() != 0
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (termsOfUse) 1 else 0)
    parcel.writeInt(if (gameRedBlue) 1 else 0)
    parcel.writeInt(if (gameRacing) 1 else 0)
    parcel.writeInt(if (dm) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<EventLogConfig> {

    override fun createFromParcel(parcel: Parcel): EventLogConfig {
      return EventLogConfig(parcel)
    }

    override fun newArray(size: Int): Array<EventLogConfig?> {
      return arrayOfNulls(size)
    }
  }
}
