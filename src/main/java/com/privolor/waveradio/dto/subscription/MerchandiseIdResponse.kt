/*
 * Holds a merchandise ID and a group ID that Gson fills from JSON and that can be passed through
 * an Android Parcel. writeToParcel and createFromParcel must handle the two strings in the same
 * order, merchandise first and group second.
 */
package com.privolor.waveradio.dto.subscription

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MerchandiseIdResponse(
    @SerializedName("merchandise_id")
    val merchandiseId: String,
    @SerializedName("group_id")
    val groupId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(merchandiseId)
            writeString(groupId)
        }
    }

    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<MerchandiseIdResponse> {

        /**
         * Reads the strings back in the order they were written. A null in either slot makes the
         * !! throw a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): MerchandiseIdResponse {
            with(parcel) {
                return MerchandiseIdResponse(
                    readString()!!,
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<MerchandiseIdResponse?> {
            return arrayOfNulls(size)
        }
    }
}
