/*
 * Holds the current step index and the list of steps. The parcel layout is the index, then the
 * list size, then each Step in list order, and the Parcel constructor reads that layout back in
 * sequence.
 */
package com.privolor.waveradio.dto.newbie_mission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CountDown(
    @SerializedName("cur_step_index")
    val curStepIndex: Int,
    @SerializedName("steps")
    val steps: List<Step>
): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            mutableListOf<Step>().let {
                // The size prefix tells how many steps follow. A size of 3 reads three steps in
                // order, and 0 gives an empty list.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    it.add(Step.CREATOR.createFromParcel(parcel))
                }
                it
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(curStepIndex)

        // The count goes before the steps so that the reader knows how many Step records to read.
        parcel.writeInt(steps.size)
        steps.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountDown> {
            override fun createFromParcel(parcel: Parcel): CountDown {
                return CountDown(parcel)
            }

            override fun newArray(size: Int): Array<CountDown?> {
                return arrayOfNulls(size)
            }
        }
    }
}
