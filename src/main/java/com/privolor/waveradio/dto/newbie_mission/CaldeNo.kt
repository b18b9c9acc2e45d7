/*
 * Holds the JSON fields of one entry: its state, three image URLs, an unclaimed gift count and a
 * nested CountDown. It is Parcelable: writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.privolor.waveradio.dto.newbie_mission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CaldeNo(
    @SerializedName("state")
    val state: State = State.None,
    @SerializedName("icon_url")
    val iconUrl: String,
    @SerializedName("disabled_icon_url")
    val disabledIconUrl: String,
    @SerializedName("banner_url")
    val bannerUrl: String,
    @SerializedName("unclaimed_gift_number")
    val unclaimedGiftNumber: Int,
    @SerializedName("countdown")
    val countDown: CountDown
): Parcelable {

    /**
     * The read order must match writeToParcel exactly, or later values land in the wrong fields.
     * State.valueOf throws IllegalArgumentException for a name that no constant has.
     */
    constructor(parcel: Parcel) : this(
        State.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        CountDown.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, not its JSON code: Running is written as "Running", not "1".
        parcel.writeString(state.name)
        parcel.writeString(iconUrl)
        parcel.writeString(disabledIconUrl)
        parcel.writeString(bannerUrl)
        parcel.writeInt(unclaimedGiftNumber)
        // CountDown writes its data inline with no length or marker, so CountDown.CREATOR must
        // read from this exact position.
        countDown.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    val isRunning: Boolean
        get() = state == State.Running

    enum class State {
        /**
         * When Gson reads "state", the JSON string "0" maps to None and "1" maps to Running.
         */
        @SerializedName("0")
        None,
        @SerializedName("1")
        Running
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CaldeNo> {
            override fun createFromParcel(parcel: Parcel): CaldeNo {
                return CaldeNo(parcel)
            }

            override fun newArray(size: Int): Array<CaldeNo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
