/*
 * Holds a nullable list of integer connections that Gson reads from JSON, and lets Android pass it
 * as a Parcelable. writeToParcel and createFromParcel must mirror each other: a presence flag,
 * then the size, then each item in order.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConnectionsDto(
    @SerializedName("connections")
    @UserDto.Companion.UserConnection
    val connections: List<Int>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a null list, 1 a list whose size and items follow
        if (connections == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(connections.size)
            connections.forEach { parcel.writeInt(it) }
        }
    }

    companion object CREATOR : Parcelable.Creator<ConnectionsDto> {
        /**
         * Reads back in write order. A flag of 0 gives null; otherwise the next int sets how many
         * further ints List reads.
         */
        override fun createFromParcel(parcel: Parcel): ConnectionsDto = ConnectionsDto(
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readInt() },
        )

        override fun newArray(size: Int): Array<ConnectionsDto?> = arrayOfNulls(size)
    }
}
