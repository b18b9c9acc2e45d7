/*
 * Models the cards of a swipe deck as a sealed type. A card is either a user card, holding a user,
 * a live id, photos and a hint flag, or the single trailing end-of-deck marker. Both variants
 * implement Parcelable by hand, so lists of them can be kept in saved state. User writes its
 * fields in a fixed order, and its creator must read them back in exactly that order.
 */
package com.privolor.waveradio.maintab.swipe.v2

import android.os.Parcel
import android.os.Parcelable
import com.privolor.waveradio.dto.PhotoDtoBase.PhotoDto
import com.privolor.waveradio.dto.UserDto
import kotlinx.parcelize.parcelableCreator

sealed class SwipeCardDisplayItem {

    data class User(val user: UserDto, val liveId: String, val photos: List<PhotoDto>, val displayGuideHint: Boolean = false) :
        SwipeCardDisplayItem(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            user.writeToParcel(parcel, flags)
            parcel.writeString(liveId)
            // The photo count goes ahead of the photos so the reader knows how many records
            // follow; three photos are written as 3 and then three photo records.
            parcel.writeInt(photos.size)
            photos.forEach {
                it.writeToParcel(parcel, flags)
            }
            // The Boolean is stored as an int, and any nonzero value reads back as true.
            parcel.writeInt(if (displayGuideHint) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                return User(
                    UserDto.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    mutableListOf<PhotoDto>().also { list ->
                        repeat(parcel.readInt()) {
                            // Runs once per counted photo, consuming the parcel in the same order
                            // that writeToParcel filled it.
                            list.add(parcelableCreator<PhotoDto>().createFromParcel(parcel))
                        }
                    },
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Last : SwipeCardDisplayItem(), Parcelable {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery needs
         * to find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Last> = LastCreator

        override fun describeContents(): Int {
            return 0
        }

        // Only a marker value is written; reading always yields the singleton.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        object LastCreator : Parcelable.Creator<Last> {
            override fun createFromParcel(parcel: Parcel): Last {
                // The marker is read and discarded so the parcel position stays in step with what
                // was written.
                parcel.readInt()
                return Last
            }

            override fun newArray(size: Int): Array<Last?> {
                return arrayOfNulls(size)
            }

        }
    }

}
