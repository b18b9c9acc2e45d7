/*
 * Holds one comment as received in JSON, with its author and creation time, and lets it travel in
 * a Parcel. The raw numeric type stays private, and callers read it through parseType.
 */
package com.privolor.waveradio.dto.comment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.UserInfo

data class CommentDto(
    @SerializedName("id") val id: String,
    @SerializedName("type") private val type: Int,
    @SerializedName("content") val content: String,
    @SerializedName("user") val user: UserInfo,
    @SerializedName("created_at") val createdAt: Long,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Maps the stored number to the enum by linear search; any value without a matching entry,
     * such as 5, falls back to Dummy rather than failing.
     */
    fun parseType(): Type {
        return Type.values().find { it.value == type } ?: Type.Dummy
    }

    /**
     * The order here is the order CREATOR reads: id, type, content, user, createdAt. The user is
     * written inline through its own writeToParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(type)
        dest.writeString(content)
        user.writeToParcel(dest, flags)
        dest.writeLong(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommentDto> {
            // Each !! throws if the Parcel holds null at that slot, which keeps id and content
            // non-null.
            override fun createFromParcel(parcel: Parcel): CommentDto {
                return CommentDto(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    UserInfo.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                )
            }

            override fun newArray(size: Int): Array<CommentDto?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * value is the number that parseType compares with the JSON type.
     */
    enum class Type(val value: Int) {
        Dummy(0), Text(1);
    }
}
