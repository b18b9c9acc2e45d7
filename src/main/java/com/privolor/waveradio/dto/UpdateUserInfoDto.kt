/*
 * Carries the review status codes of a user's avatar and background images as raw ints from JSON.
 * The codes are exposed only after conversion through ReviewStatus.parse. The parcel form is the
 * two ints, avatar first.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UpdateUserInfoDto(

    @SerializedName("avatar_image_review_status")
    private val avatarImageReviewStatus: Int,

    @SerializedName("background_image_review_status")
    private val backgroundImageReviewStatus: Int
) : Parcelable {

    /**
     * The raw int stays private, and callers only get the ReviewStatus that parse maps it to.
     */
    fun parseAvatarImgReviewStatus(): ReviewStatus {
        return ReviewStatus.parse(status = avatarImageReviewStatus)
    }

    fun parseBackgroundImgReviewStatus(): ReviewStatus {
        return ReviewStatus.parse(status = backgroundImageReviewStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match createFromParcel, which reads avatar then background; swapping one
        // side would swap the two statuses.
        dest.writeInt(avatarImageReviewStatus)
        dest.writeInt(backgroundImageReviewStatus)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateUserInfoDto> {
            override fun createFromParcel(source: Parcel): UpdateUserInfoDto {
                return UpdateUserInfoDto(
                    avatarImageReviewStatus = source.readInt(),
                    backgroundImageReviewStatus = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<UpdateUserInfoDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
