/*
 * Wraps a list of swipe card users under the JSON key "users". It parcels them as a count followed
 * by each user's own parcel form, and reading hands every element to SwipeCardUserDto.CREATOR.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SwipeCardUserV2Dto(

    @SerializedName("users")
    val users: List<SwipeCardUserDto>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Three users write 3 and then three SwipeCardUserDto records back to back; an empty list
        // writes only 0.
        dest.writeInt(users.size)
        users.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwipeCardUserV2Dto> = object : Parcelable.Creator<SwipeCardUserV2Dto> {
            override fun createFromParcel(source: Parcel): SwipeCardUserV2Dto {
                return SwipeCardUserV2Dto(
                    users = mutableListOf<SwipeCardUserDto>().apply {
                        // The count must be read before any element, matching the write order.
                        repeat(times = source.readInt()) {
                            add(SwipeCardUserDto.CREATOR.createFromParcel(source))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<SwipeCardUserV2Dto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
