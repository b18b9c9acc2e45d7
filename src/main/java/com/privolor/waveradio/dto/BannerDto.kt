/*
 * Describes a banner as parsed from JSON: images, an optional action type with its target URL or
 * user, and a start and end date. It also writes itself to a Parcel. There, nullable non-String
 * fields get an int presence flag ahead of the value, while nullable Strings rely on writeString
 * and readString keeping null.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class BannerDto(
    @SerializedName("id") val id: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("media_url") val mediaUrl: String?,
    @SerializedName("action_type") val actionType: BannerActionType?,
    @SerializedName("started_at") val startedAt: Date,
    @SerializedName("ended_at") val endedAt: Date,
    @SerializedName("web_url") val webUrl: String? = "",
    @SerializedName("user_id") val userId: String? = "",
    val imageResId: Int? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BannerDto> = Creator()
    }

    class Creator : Parcelable.Creator<BannerDto> {
        override fun createFromParcel(parcel: Parcel): BannerDto {
            return BannerDto(parcel)
        }

        override fun newArray(size: Int): Array<BannerDto?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in write order. The id and imageUrl are asserted non-null, and the two dates
     * come back through Java serialization.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() != 0) BannerActionType.valueOf(parcel.readString()!!) else null,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(mediaUrl)
        if (actionType != null) {
            parcel.writeInt(1)
            // Stored as the constant name and read back with valueOf, which throws if no constant
            // has that name.
            parcel.writeString(actionType.name)
        } else parcel.writeInt(0)
        parcel.writeSerializable(startedAt)
        parcel.writeSerializable(endedAt)
        parcel.writeString(webUrl)
        parcel.writeString(userId)
        // Writes flag 1 then the id, or flag 0 alone, so null stays distinct from any resource id.
        if (imageResId != null) {
            parcel.writeInt(1)
            parcel.writeInt(imageResId)
        } else parcel.writeInt(0)
    }
}
