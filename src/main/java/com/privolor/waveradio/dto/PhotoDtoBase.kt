/*
 * Models a photo slot as either an empty placeholder with an isEnabled flag or a photo that Gson
 * parses from id, image_info and review_status. Both variants are parcelable and implement
 * DiffItem.
 */
package com.privolor.waveradio.dto

import app.bindingadapters.DiffItem

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

sealed class PhotoDtoBase {
    @Parcelize
    data class PhotoDtoEmpty(val isEnabled: Boolean = true) : PhotoDtoBase(), Parcelable, DiffItem<PhotoDto>
    @Parcelize
    data class PhotoDto(
        val id: String,
        @SerializedName("image_info") val imageInfo: ImageInfo,
        @SerializedName("review_status") override val reviewStatus: Int,
    ) : PhotoDtoBase(), Parcelable, DiffItem<PhotoDto>, BaseImageReviewDto
}
