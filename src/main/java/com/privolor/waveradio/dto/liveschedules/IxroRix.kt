/*
 * Describes one live schedule entry parsed by Gson and makes it both a Parcelable and a DiffItem,
 * with writeToParcel and CREATOR sharing one fixed field order.
 */
package com.privolor.waveradio.dto.liveschedules

import android.os.Parcel
import android.os.Parcelable

import app.bindingadapters.DiffItem

import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

import java.util.Date

data class IxroRix(
    @SerializedName("id")
    val scheduleId: String,
    @SerializedName("start_time")
    val startTime: Date,
    @SerializedName("author")
    val author: UserDto,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
) : Parcelable, DiffItem<IxroRix> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(scheduleId)
        // The Date goes through Java serialization, so the reader must use readSerializable and
        // cast the result back to Date.
        dest.writeSerializable(startTime)
        // Author fields are written inline, not as a nested parcelable, so CREATOR must read them
        // with UserDto.CREATOR at this exact position.
        author.writeToParcel(dest, flags)
        dest.writeString(title)
        dest.writeString(description)
    }

    /**
     * All three diff methods simply defer to the DiffItem interface defaults.
     */
    override fun isSameItem(other: IxroRix): Boolean = super.isSameItem(other)

    override fun isSameContent(other: IxroRix): Boolean =
        super.isSameContent(other)

    override fun getChangePayload(other: IxroRix): Any? =
        super.getChangePayload(other)

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IxroRix> = object : Parcelable.Creator<IxroRix> {
            override fun createFromParcel(source: Parcel): IxroRix {
                // The !! calls hold because every String field is non-null, so writeToParcel never
                // writes a null string.
                return IxroRix(source.readString()!!, source.readSerializable() as Date, UserDto.CREATOR.createFromParcel(source), source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<IxroRix?> {
                return arrayOfNulls(size)
            }
        }
    }
}
