/*
 * Holds a typed entry with a URI, an id and an optional end time. Gson fills it from JSON using
 * the serialized names, and it passes between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR routes
 * unparcelling through that constructor.
 */
package com.privolor.waveradio.dto.live

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import java.time.Instant

data class FrameInfo(
        @SerializedName("type") @FrameInfoType val type: Int,
        @SerializedName("url") val frameUri: Uri,
        @SerializedName("id") val id: String,
        @SerializedName("end_time") val endTime: Instant?
) : Parcelable {


  /**
   * The URI and id reads are asserted non-null, so a parcel with nulls in those slots throws.
   * endTime may come back null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readParcelable(FrameInfo::class.java.classLoader)!!,
    parcel.readString()!!,
    parcel.readSerializable() as Instant?
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(type)
    parcel.writeParcelable(frameUri, flags)
    parcel.writeString(id)
    parcel.writeSerializable(endTime)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    const val FRAME_INFO_DUMMY = 0
    const val FRAME_INFO_OFFICIAL = 1
    const val FRAME_INFO_NORMAL = 2

    /**
     * Values annotated FrameInfoType are lint-checked against OFFICIAL and NORMAL only. DUMMY is
     * not in this set.
     */
    @IntDef(FRAME_INFO_OFFICIAL, FRAME_INFO_NORMAL)
    annotation class FrameInfoType

    @JvmField
    val CREATOR = object : Parcelable.Creator<FrameInfo> {
      override fun createFromParcel(parcel: Parcel): FrameInfo {
        return FrameInfo(parcel)
      }

      override fun newArray(size: Int): Array<FrameInfo?> {
        return arrayOfNulls(size)
      }
    }
  }
}
