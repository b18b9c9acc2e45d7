/*
 * Lets DTOs with an int reviewStatus turn it into a ReviewStatus.
 */
package com.privolor.waveradio.dto

interface BaseImageReviewDto {
    val reviewStatus: Int

    fun parseReviewStatus() = ReviewStatus.parse(reviewStatus)
}
