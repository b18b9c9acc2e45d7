/*
 * Holds a user's badge image links, one plain and one WebP, plus an integer type. Gson reads it
 * from JSON, and a Parcel carries it as two Uris followed by the int.
 */
package com.privolor.waveradio.dto.user

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserBadge(
    @SerializedName("image_url")
    val imageUri: Uri,
    @SerializedName("webp_url")
    val webpUri: Uri,
    @SerializedName("type")
    val type: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageUri, flags)
        parcel.writeParcelable(webpUri, flags)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserBadge> {
        /**
         * Reads the fields in the same order writeToParcel wrote them, and a null for either Uri
         * fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel): UserBadge {
            return UserBadge(
                parcel.readParcelable(UserBadge::class.java.classLoader)!!,
                parcel.readParcelable(UserBadge::class.java.classLoader)!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserBadge?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Maps badge kinds to ints, but the type field stays a raw Int and nothing here converts it.
     */
    enum class Type(val value: Int) {
        Dummy(0),
        Static(1),
        Motion(2)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBadge> = Creator()
    }
}
