/*
 * Wraps a single reward count as a Parcelable. The parcel holds just that one Int, so writing and
 * reading it involve no ordering concerns.
 */
package com.privolor.waveradio.dto.subscription

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionReward(
    val count: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(count)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionReward> {

        /**
         * Reads back the single Int that writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): SubscriptionReward {
            with(parcel) {
                return SubscriptionReward(
                    readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<SubscriptionReward?> {
            return arrayOfNulls(size)
        }
    }
}
