/*
 * Carries check-in data from JSON: whether today is checked in, a list of rewards with icon,
 * description and received flag, and a count of checked-in days. The outer object and each Reward
 * parcel their fields in a fixed order. Each reader must consume those fields in that same order.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DailyCheckInDto(
    @SerializedName("check_in_today")
    val isCheckInToday: Boolean,
    val rewards: List<Reward>,
    @SerializedName("checked_in_days")
    val checkedInDays: Int = 0,
) : Parcelable {
    data class Reward(
        @SerializedName("icon_url")
        val iconUrl: String,
        val description: String,
        @SerializedName("received")
        val isReceived: Boolean,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(iconUrl)
                writeString(description)
                writeInt(if (isReceived) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<Reward> {
            override fun createFromParcel(parcel: Parcel): Reward = with(parcel) {
                // readString()!! throws on a null string. The writer only writes the non-null
                // iconUrl and description, so a parcel it produced never triggers this.
                Reward(
                    iconUrl = readString()!!,
                    description = readString()!!,
                    isReceived = readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<Reward?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(if (isCheckInToday) 1 else 0)
            // The size goes before the rewards so the reader knows how many Reward records follow,
            // since each Reward writes its three fields inline with no marker of its own.
            writeInt(rewards.size)
            rewards.forEach { it.writeToParcel(this, flags) }
            // Written after the rewards, so it can only be read once every reward has been
            // consumed.
            writeInt(checkedInDays)
        }
    }

    companion object CREATOR : Parcelable.Creator<DailyCheckInDto> {
        override fun createFromParcel(parcel: Parcel): DailyCheckInDto = with(parcel) {
            DailyCheckInDto(
                isCheckInToday = readInt() != 0,
                rewards = mutableListOf<Reward>().also { list ->
                    repeat(readInt()) {
                        // Each call reads from the same parcel and advances past one reward's
                        // three fields. With a size of 2 it runs twice, and then checkedInDays is
                        // read.
                        list.add(Reward.createFromParcel(parcel))
                    }
                },
                checkedInDays = readInt(),
            )
        }

        override fun newArray(size: Int): Array<DailyCheckInDto?> = arrayOfNulls(size)
    }
}
