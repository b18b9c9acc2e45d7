/*
 * Holds feature switches, an optional game config, an optional promotion config and an optional
 * tab order list, filled from JSON by Gson and passed between components as a Parcelable. Each
 * nullable nested object is written as a 1 or 0 marker int, followed by that object's own fields
 * only when the marker is 1. The constructor reads the same sequence back.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeatureConfig(
    @SerializedName("game") val game: WaveGameConfig?,
    @SerializedName("vip_group") val showVipGroup: Boolean,
    @SerializedName("auth_twitter") val authTwitter: Boolean,
    @SerializedName("live_theme_room") val liveThemeRoom: Boolean,
    @SerializedName("game_promotion") val gamePromotion: GamePromotionConfig?,
    @SerializedName("tab_order") val tabOrder: List<String>?
) : Parcelable {

  /**
   * A marker of 0 yields null without reading further, so the next int read is taken as
   * showVipGroup.
   */
  constructor(parcel: Parcel) : this(
      parcel.run {
        if (readInt() != 0) {
          WaveGameConfig.CREATOR.createFromParcel(this)
        } else {
          null
        }
      },
      parcel.readInt() != 0,
      parcel.readInt() != 0,
      parcel.readInt() != 0,
      parcel.run {
        if (readInt() != 0) {
          GamePromotionConfig.CREATOR.createFromParcel(this)
        } else {
          null
        }
      },
      parcel.createStringArrayList()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (game != null) {
      parcel.writeInt(1)
      game.writeToParcel(parcel, flags)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeInt(if (showVipGroup) 1 else 0)
    parcel.writeInt(if (authTwitter) 1 else 0)
    parcel.writeInt(if (liveThemeRoom) 1 else 0)
    if (gamePromotion != null) {
      parcel.writeInt(1)
      gamePromotion.writeToParcel(parcel, flags)
    } else {
      parcel.writeInt(0)
    }
    // A null list is written so that createStringArrayList returns null for it, which keeps
    // tabOrder nullable across the round trip.
    parcel.writeStringList(tabOrder)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FeatureConfig> {
    override fun createFromParcel(parcel: Parcel): FeatureConfig {
      return FeatureConfig(parcel)
    }

    override fun newArray(size: Int): Array<FeatureConfig?> {
      return arrayOfNulls(size)
    }
  }
}
