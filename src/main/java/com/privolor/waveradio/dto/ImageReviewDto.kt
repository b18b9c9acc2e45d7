/*
 * Parcelable holder of an image's review_status code, which Gson maps from JSON, exposed through
 * BaseImageReviewDto.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageReviewDto(@SerializedName("review_status") override val reviewStatus: Int) : Parcelable, BaseImageReviewDto
