/*
 * Carries the text and optional image URLs of a forum post being composed, and can be parceled
 * between components. Its fields are mutable, so setImageUrl replaces the whole list with one URL.
 */
package com.privolor.waveradio.dto.forum

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ForumContentRequest(
    @SerializedName("content")
    var content: String,
    @SerializedName("image_urls")
    var imageUrls: List<String>? = null
): Parcelable {
    companion object {
        fun article(content: String) = ForumContentRequest(content, null)

        fun empty(): ForumContentRequest {
            return ForumContentRequest("", null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ForumContentRequest> = object : Parcelable.Creator<ForumContentRequest> {
            override fun createFromParcel(parcel: Parcel) = ForumContentRequest(
                parcel.readString()!!,
                parcel.createStringArrayList()
            )

            override fun newArray(size: Int) = arrayOfNulls<ForumContentRequest>(size)
        }
    }

    /**
     * Valid with non-blank text or at least one image URL; for example, whitespace-only content
     * with a null list is invalid.
     */
    fun isValid() = content.isNotBlank() || !imageUrls.isNullOrEmpty()

    fun setImageUrl(imageUrl: String) {
        imageUrls = listOf(imageUrl)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeStringList(imageUrls)
    }
}
