/*
 * Holds one gift's animation setup, filled by Gson and passed through a Parcel; callers pick a
 * size tier by count, and the getters supply defaults for motion and media type.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftConfigV2(
    @SerializedName("animation_id") val animationId: String,
    val animations: List<AnimationConfig>,
    val height: Int,
    val width: Int,
    val shape: GiftShape,
    @SerializedName("animation_duration") val animationDuration: Float,
    @SerializedName("motion") private val motion: Motion,
    @SerializedName("media_type") private val mediaType: Int
) : Parcelable {
    /**
     * Returns the last entry whose threshold is below index, so with thresholds 0 then 10, index
     * 10 picks the first entry and 11 the second; null when no threshold is below.
     */
    fun getConfigByIndex(index: Long) =
        animations.findLast { index > it.threshold }

    /**
     * Unknown codes fall back to Static.
     */
    fun getMediaType(): MediaType =
        MediaType.entries.find { it.value == mediaType } ?: MediaType.Static

    enum class Motion {
        /**
         * Gson maps the JSON strings "0" to "3" onto these.
         */
        @SerializedName("0")
        None,

        @SerializedName("1")
        LeftBottomToRightTop,

        @SerializedName("2")
        RightBottomToLeftTop,

        @SerializedName("3")
        TopToBottom
    }

    // None falls back to top-to-bottom
    fun getMotion(): Motion = if (motion == Motion.None) Motion.TopToBottom else motion

    enum class MediaType(val value: Int) {
        Static(0),
        Webp(1),
        Vff(2)
    }
}
