/*
 * Carries one web-view entry's settings, with JSON keys mapped to snake_case names for Gson, and
 * lets Android pass it between components as a Parcelable. writeToParcel flattens the fields in a
 * fixed order, and CREATOR.createFromParcel reads them back in that same order to rebuild the
 * object.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class WebViewConfig(
    val name: String,
    @WebViewConfigMode val mode: Int,
    val src: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("dynamic_image_url") val dynamicImageUrl: String?,
    @SerializedName("image_size") val imageSize: Size,
    @SerializedName("start_time") val startTime: LocalDateTime,
    @SerializedName("end_time") val endTime: LocalDateTime,
    @SerializedName("sound_url") val soundUrl: String?,
    @SerializedName("sound_text") val soundText: String?,
) : Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * The write order here must match the reads in createFromParcel exactly, and both times go
     * through Java serialization.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
       parcel.writeString(name)
       parcel.writeInt(mode)
       parcel.writeString(src)
       parcel.writeString(imageUrl)
       parcel.writeString(dynamicImageUrl)
       parcel.writeSize(imageSize)
       parcel.writeSerializable(startTime)
       parcel.writeSerializable(endTime)
       parcel.writeString(soundUrl)
       parcel.writeString(soundText)
    }

    companion object CREATOR : Parcelable.Creator<WebViewConfig> {
        override fun createFromParcel(parcel: Parcel): WebViewConfig {
            // Non-null fields are read with !!, so a parcel holding null for name, src, imageUrl
            // or imageSize throws NullPointerException.
            return WebViewConfig(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readSize()!!,
                parcel.readSerializable() as LocalDateTime,
                parcel.readSerializable() as LocalDateTime,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WebViewConfig?> {
            return arrayOfNulls(size)
        }
    }
}
