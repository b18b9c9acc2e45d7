/*
 * Wraps a single like count that Gson reads from "like_count" and that is parcelled as one long.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LikeCount(@SerializedName("like_count") val likeCount: Long) : Parcelable {
  /**
   * Reads back the one long that writeToParcel writes.
   */
  constructor(parcel: Parcel) : this(parcel.readLong()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(likeCount)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<LikeCount> {
    override fun createFromParcel(parcel: Parcel): LikeCount {
      return LikeCount(parcel)
    }

    override fun newArray(size: Int): Array<LikeCount?> {
      return arrayOfNulls(size)
    }
  }
}
