/*
 * Holds one timed step of a mission, decoded from JSON through Gson field names and passed between
 * Android components as a Parcelable. Step writes its own fields to a Parcel in a fixed order and
 * then has Reward and Remind write theirs after it. Each CREATOR reads the same fields back in the
 * same order, so a change to a write sequence needs the matching change to its read sequence. Time
 * bounds are stored as seconds and turned into milliseconds on request.
 */
package com.privolor.waveradio.dto.newbie_mission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto

import java.util.Date
import kotlinx.parcelize.parcelableCreator

data class Step(
    @SerializedName("start_timestamp")
    val startTimestamp: Date,
    @SerializedName("start_seconds")
    val startSeconds: Long,
    @SerializedName("end_seconds")
    val endSeconds: Long,
    @SerializedName("time_format")
    val timeFormatType: TimeFormatType = TimeFormatType.Normal,
    @SerializedName("need_wait")
    val needWait: Boolean,
    @SerializedName("is_disabled")
    val isDisabled: Boolean,
    @SerializedName("reward")
    val reward: Reward,
    @SerializedName("remind")
    val remind: Remind,
) : Parcelable {

    /**
     * Multiplies seconds by 1000, so a startSeconds of 90 gives 90000 milliseconds.
     */
    fun startSecondsInMills(): Long =
        startSeconds * 1000


    fun endSecondsInMills(): Long = endSeconds * 1000

    enum class TimeFormatType{
        /**
         * Gson maps the JSON value "0" to Normal and "1" to WithText, while a Parcel carries the
         * constant's name instead.
         */
        @SerializedName("0")
        Normal,

        @SerializedName("1")
        WithText;
    }

    data class Reward(
        @SerializedName("is_enabled")
        val isEnabled: Boolean,
    ) : Parcelable {
        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Reward> = object : Parcelable.Creator<Reward> {
                override fun createFromParcel(parcel: Parcel): Reward {
                    // The flag travels as an int, and any nonzero value reads back as true, which
                    // matches the 1 or 0 that writeToParcel writes.
                    return Reward(
                        isEnabled = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Reward?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isEnabled) 1 else 0)
        }
    }

    data class Remind(
        @SerializedName("is_enabled")
        val isEnabled: Boolean,
        @SerializedName("msg")
        val richI18NDto: RichI18NDto,
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Remind> = object : Parcelable.Creator<Remind> {
                override fun createFromParcel(parcel: Parcel): Remind {
                    // Reads the flag int first and then lets the parcelize creator for RichI18NDto
                    // read its own fields, the same order that writeToParcel uses.
                    return Remind(
                        isEnabled = parcel.readInt() != 0,
                        richI18NDto = parcelableCreator<RichI18NDto>().createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Remind?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isEnabled) 1 else 0)
            richI18NDto.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Step> = object : Parcelable.Creator<Step> {
            override fun createFromParcel(parcel: Parcel): Step {
                // Reads the fields in the order writeToParcel wrote them, and the cast to Date
                // relies on the value written there. valueOf throws if the string is not a
                // constant name.
                return Step(
                    startTimestamp = parcel.readSerializable() as Date,
                    startSeconds = parcel.readLong(),
                    endSeconds = parcel.readLong(),
                    timeFormatType = TimeFormatType.valueOf(parcel.readString()!!),
                    needWait = parcel.readInt() != 0,
                    isDisabled = parcel.readInt() != 0,
                    reward = Reward.CREATOR.createFromParcel(parcel),
                    remind = Remind.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Step?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(startTimestamp)
        dest.writeLong(startSeconds)
        dest.writeLong(endSeconds)
        // Writes the constant's name, which valueOf in the creator turns back into the constant.
        dest.writeString(timeFormatType.name)
        dest.writeInt(if (needWait) 1 else 0)
        dest.writeInt(if (isDisabled) 1 else 0)
        // Reward and Remind are written inline, with no class information, so the creator must
        // call the Reward creator and then the Remind creator, in that order.
        reward.writeToParcel(dest, flags)
        remind.writeToParcel(dest, flags)
    }
}
