/*
 * Carries an animation config that Gson parses from JSON and that moves between Android components
 * as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order. That order is threshold, the image Uri, the nullable dynamic Uri, a counted Uri
 * list, and finally an optional counted VffMask list.
 */
package com.privolor.waveradio.dto.config

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AnimationConfig(
    @SerializedName("threshold")
    val threshold: Int,

    @SerializedName("url")
    val imageUrl: Uri,

    @SerializedName("dynamic_url")
    val dynamicUrl: Uri?,

    @SerializedName("urls")
    val urls: List<Uri>,

    @SerializedName("vff_masks")
    val vffMasks: List<VffMask>?
) : Parcelable {
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR = object : Parcelable.Creator<AnimationConfig> {
            override fun createFromParcel(source: Parcel): AnimationConfig {
                val threshold = source.readInt()
                val imageUrl = source.readParcelable<Uri>(AnimationConfig::class.java.classLoader) as Uri
                // Left nullable, matching writeParcelable of a dynamicUrl that may be null.
                val dynamicUrl = source.readParcelable<Uri>(AnimationConfig::class.java.classLoader)
                val urls = mutableListOf<Uri>()
                // The count written first says how many Uris follow, so a two-item list is stored
                // as 2 followed by two Uris.
                val urlsSize = source.readInt()
                repeat(urlsSize) {
                    urls += source.readParcelable<Uri>(AnimationConfig::class.java.classLoader) as Uri
                }
                // A leading 0 means the mask list was null; any other value is followed by a size
                // and that many inline masks.
                val vffMasks = if (source.readInt() == 0) null else mutableListOf<VffMask>().also {
                    val vffMasksSize = source.readInt()
                    repeat(vffMasksSize) { _ ->
                        it += VffMask.CREATOR.createFromParcel(source)
                    }
                }
                return AnimationConfig(threshold, imageUrl, dynamicUrl, urls, vffMasks)
            }

            override fun newArray(size: Int): Array<AnimationConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(threshold)
        dest.writeParcelable(imageUrl, flags)
        dest.writeParcelable(dynamicUrl, flags)
        dest.writeInt(urls.size)
        urls.forEach { dest.writeParcelable(it, flags) }
        // Writes 1, then the size, then each mask inline, while a null list writes only 0, so an
        // empty list and null stay distinct after a round trip.
        vffMasks?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { mask ->
                mask.writeToParcel(dest, flags)
            }
        } ?: kotlin.run {
            dest.writeInt(0)
        }
    }
}
