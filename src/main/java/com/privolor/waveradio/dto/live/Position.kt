/*
 * Holds an x and y coordinate pair parsed by Gson and parcelled as two floats, x first and then y.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Position(
    @SerializedName("x") val x: Float,
    @SerializedName("y") val y: Float
) : Parcelable {
    /**
     * Reads the floats in the same order that writeToParcel writes them, so reordering either side
     * would swap x and y.
     */
    constructor(source: Parcel) : this(
        source.readFloat(),
        source.readFloat()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(x)
        writeFloat(y)
    }

    companion object {
        private const val DEFAULT_POSITION = -1f
        @JvmField
        val CREATOR: Parcelable.Creator<Position> = object : Parcelable.Creator<Position> {
            override fun createFromParcel(source: Parcel): Position = Position(source)
            override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
        }

        /**
         * Builds a position with both coordinates set to DEFAULT_POSITION, which is -1f.
         */
        fun default(): Position = Position(DEFAULT_POSITION, DEFAULT_POSITION)
    }
}
