/*
 * Carries three integers for game promotion, filled from JSON by Gson and passed as a Parcelable
 * by writing and reading them in one fixed order.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GamePromotionConfig(
    @SerializedName("default_game") val defaultGame: Int,
    @SerializedName("show_times") val showTimes: Int,
    @SerializedName("version") val version: Int
) : Parcelable {
  constructor(parcel: Parcel) : this(
      parcel.readInt(),
      parcel.readInt(),
      parcel.readInt()
  )

  /**
   * The parcel holds only raw ints with no names, so this order must match the secondary
   * constructor's order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(defaultGame)
    parcel.writeInt(showTimes)
    parcel.writeInt(version)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Pairs each game kind with an int code, for example RedBlue with 1.
   */
  enum class GameType(val value: Int) {
    Dummy(0), RedBlue(1), Racing(2)
  }

  companion object CREATOR : Parcelable.Creator<GamePromotionConfig> {
    override fun createFromParcel(parcel: Parcel): GamePromotionConfig {
      return GamePromotionConfig(parcel)
    }

    override fun newArray(size: Int): Array<GamePromotionConfig?> {
      return arrayOfNulls(size)
    }
  }
}
