/*
 * Describes a mission that Gson builds from JSON: step progress, status, a reward and a condition
 * tied to a live id. getMissionButtonState turns the status, the progress and the caller's
 * fromMyProfile flag into a BagItemAction. The Parcelable write and read methods must mirror each
 * other field by field, and nested objects write their fields inline in the same parcel.
 */
package com.privolor.waveradio.dto.baggage

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.DiffItem
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.baggage.BagItemAction
import com.privolor.waveradio.dto.gift.RichI18NDto
import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class BagMission(
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("live_id")
    val liveId: String,

    @SerializedName("title")
    val title: RichI18NDto,

    @SerializedName("subtitle")
    val subTitle: RichI18NDto,

    @SerializedName("start_time")
    val startTime: Date? = null,

    @SerializedName("end_time")
    val endTime: Date? = null,

    @SerializedName("total_step")
    val totalStep: Int,

    @SerializedName("current_step")
    val currentStep: Int,

    @SerializedName("status")
    val status: Status,

    @SerializedName("reward")
    val reward: Reward,

    @SerializedName("condition")
    val condition: Condition
) : Parcelable, DiffItem<BagMission> {

    /**
     * The branches are checked in order. REWARDED always gives FirstState. For RUNNING with
     * totalStep 3: currentStep 0 from elsewhere gives SecondState, 3 gives FourthState, and 1
     * gives FifthState from the profile or ThirdState otherwise. If totalStep is 0, currentStep 0
     * from elsewhere still gives SecondState, because that branch wins.
     */
    fun getMissionButtonState(fromMyProfile: Boolean): BagItemAction = when (status) {
        Status.RUNNING ->
            when {
                currentStep == 0 && !fromMyProfile -> BagItemAction.SecondState
                currentStep == totalStep -> BagItemAction.FourthState
                fromMyProfile -> BagItemAction.FifthState
                else -> BagItemAction.ThirdState
            }
        Status.REWARDED -> BagItemAction.FirstState
    }

    enum class Status {
        /**
         * The JSON status code "0" maps to REWARDED and "1" to RUNNING.
         */
        @SerializedName("0")
        REWARDED,

        @SerializedName("1")
        RUNNING
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(liveId)
        title.writeToParcel(parcel, flags)
        subTitle.writeToParcel(parcel, flags)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
        parcel.writeInt(totalStep)
        parcel.writeInt(currentStep)
        // Status is written by name and read back with valueOf, so renaming a constant changes
        // what can be read.
        parcel.writeString(status.name)
        reward.writeToParcel(parcel, flags)
        condition.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BagMission> {
        override fun createFromParcel(parcel: Parcel): BagMission {
            // The order of the reads here must match writeToParcel exactly. RichI18NDto and Reward
            // use parcelize creators, while Condition uses its own hand-written CREATOR.
            return BagMission(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcelableCreator<RichI18NDto>().createFromParcel(parcel),
                parcelableCreator<RichI18NDto>().createFromParcel(parcel),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readInt(),
                parcel.readInt(),
                Status.valueOf(
                    parcel.readString()!!
                ),
                parcelableCreator<Reward>().createFromParcel(parcel),
                Condition.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BagMission?> {
            return arrayOfNulls(size)
        }
    }
}
