/*
 * Holds up to four URIs for one image at rising quality and resolves the best one available
 * through a fallback chain.
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcelable
import app.bindingadapters.DiffItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageInfo(
    private val low: Uri?,
    private val medium: Uri?,
    private val high: Uri?,
    val origin: Uri?,
) : Parcelable, DiffItem<ImageInfo> {

    /**
     * Falls back from low to medium, then high, then origin, so it returns null only when all four
     * are null.
     */
    fun lowOrHigher(): Uri? {
        return low ?: mediumOrHigher()
    }

    fun mediumOrHigher(): Uri? {
        return medium ?: highOrDefault()
    }

    fun highOrDefault(): Uri? {
        return high ?: origin
    }
}

// Points every ".jpg" in the URL at its "_h" (high quality) variant.
fun String.qualityUrl(): String {
    return replace(".jpg", "_h" + ".jpg")
}
