/*
 * Describes an update prompt: its title, description and image URL, plus flags for whether it is
 * enabled and whether it can be skipped. It is filled from JSON by Gson and passed between
 * components as a Parcelable.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ForceUpdateConfig(
  @SerializedName("title") val title: String,
  @SerializedName("description") val description: String,
  @SerializedName("image_url") val imageUrl: String,
  @SerializedName("is_enabled") val forceUpdateEnable: Boolean,
  @SerializedName("skipable") val skipAble: Boolean
) : Parcelable {
  /**
   * All three strings must be non-null, because a null read from the parcel throws
   * NullPointerException at the !! operator.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readInt() != 0,
    parcel.readInt() != 0
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(description)
    parcel.writeString(imageUrl)
    // The booleans are written as 1 or 0 after the strings, matching the constructor's read order.
    parcel.writeInt(if (forceUpdateEnable) 1 else 0)
    parcel.writeInt(if (skipAble) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ForceUpdateConfig> {
    override fun createFromParcel(parcel: Parcel): ForceUpdateConfig {
      return ForceUpdateConfig(parcel)
    }

    override fun newArray(size: Int): Array<ForceUpdateConfig?> {
      return arrayOfNulls(size)
    }
  }
}
