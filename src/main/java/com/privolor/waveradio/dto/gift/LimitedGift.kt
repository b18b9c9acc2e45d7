/*
 * Describes a gift with a remaining count and a map of icon URLs, filled from JSON by Gson and
 * passed as a Parcelable. The map is written as its entry count followed by alternating key and
 * value strings. createFromParcel reads the count, then that many pairs into a LinkedHashMap,
 * which keeps the order the entries were written in.
 */
package com.privolor.waveradio.dto.gift

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
data class LimitedGift(
    @SerializedName("item_id")
    val itemId: String,
    @SerializedName("remain_count")
    val remainCount: Int,
    @SerializedName("count_icon")
    val iconUrl: Map<String, String>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemId)
        dest.writeInt(remainCount)
        // The size goes first so the reader knows how many pairs to read. For example,
        // {"a":"x","b":"y"} is written as 2, "a", "x", "b", "y".
        dest.writeInt(iconUrl.size)
        iconUrl.entries.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LimitedGift> {
            override fun createFromParcel(parcel: Parcel): LimitedGift {
                return LimitedGift(
                    parcel.readString()!!,
                    parcel.readInt(),
                    LinkedHashMap<String, String>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            // A null key or value throws through !!, and a repeated key keeps only
                            // its last value.
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<LimitedGift?> {
                return arrayOfNulls(size)
            }
        }
    }
}
