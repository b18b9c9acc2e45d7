/*
 * Request body for posting a comment, giving its numeric type and text for Gson, and also
 * Parcelable so it can be handed between components.
 */
package com.privolor.waveradio.dto.comment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PostCommentBody(
    @SerializedName("type") val type: Int,
    @SerializedName("content") val content: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type before content; createFromParcel reads in the same order, so reordering only one
     * side would misread the Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostCommentBody> {
            // readString()!! throws on a null content slot, which keeps content non-null.
            override fun createFromParcel(parcel: Parcel): PostCommentBody {
                return PostCommentBody(
                    parcel.readInt(),
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PostCommentBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
