/*
 * Holds one video entry that Gson fills from JSON through the SerializedName keys, and makes it
 * Parcelable so it can pass between Android components. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. The owner, like and comment objects are written
 * inline after the plain fields, and CREATOR connects that constructor to the platform.
 */
package com.privolor.waveradio.dto.tormelin

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

data class TormeLin(
    @SerializedName("id")
    val id: String,
    @SerializedName("video_url")
    val videoUrl: String,
    @SerializedName("subtitled_video_url")
    val subtitledVideoUrl: String?,
    @SerializedName("final_video_url")
    val finalVideoUrl: String,
    @SerializedName("cover_url")
    val coverUrl: String,
    @SerializedName("create_time")
    val createTime: Long,
    @SerializedName("state")
    private val state: String,
    @SerializedName("owner")
    val owner: UserDto,
    @SerializedName("like")
    val like: Like,
    @SerializedName("comment")
    val comment: Comment
) : Parcelable {
    enum class State(val value: String) {
        Dummy("dummy"),
        Init("inited"),
        Generated("generated"),
        Published("published"),
        Deleted("deleted")
    }

    /**
     * Matches the raw state string against each State value. Any unknown string falls back to
     * Dummy instead of throwing, and "inited" maps to Init.
     */
    fun parseState() = State.values().firstOrNull { it.value == state } ?: State.Dummy

    /**
     * Null and empty both fall back to videoUrl, so the result is never null.
     */
    val subTitleVideoOrDefault: String
        get() = if (subtitledVideoUrl.isNullOrEmpty()) videoUrl else subtitledVideoUrl

    /**
     * The !! calls throw if a non-null string field comes back as null; only subtitledVideoUrl may
     * be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        UserDto.CREATOR.createFromParcel(parcel),
        Like.CREATOR.createFromParcel(parcel),
        Comment.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(videoUrl)
        parcel.writeString(subtitledVideoUrl)
        parcel.writeString(finalVideoUrl)
        parcel.writeString(coverUrl)
        parcel.writeLong(createTime)
        // The raw string is parcelled, not the parsed State, so unknown values survive a round
        // trip.
        parcel.writeString(state)
        owner.writeToParcel(parcel, flags)
        like.writeToParcel(parcel, flags)
        comment.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TormeLin> = object : Parcelable.Creator<TormeLin> {
            override fun createFromParcel(parcel: Parcel): TormeLin {
                return TormeLin(parcel)
            }

            override fun newArray(size: Int): Array<TormeLin?> {
                return arrayOfNulls(size)
            }
        }
    }
}
