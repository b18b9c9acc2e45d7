/*
 * Groups a streamer's figures for this month and last month with a list of recent live records,
 * decoded from JSON and passed as a Parcelable. The parcel holds the current month, then the last
 * month, then the record count followed by each record. The secondary constructor reads them back
 * in that order, so both sides must change together.
 */
package com.privolor.waveradio.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class LiveRecordDto(
    @SerializedName("this_month")
    val currentMonth: MonthRecord,
    @SerializedName("last_month")
    val lastMonth: MonthRecord,
    @SerializedName("recent_live_records")
    val recentLiveRecords: List<RecentLiveRecord>

): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveRecordDto> = object : Parcelable.Creator<LiveRecordDto> {
            override fun createFromParcel(parcel: Parcel) = LiveRecordDto(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LiveRecordDto>(size)
        }
    }

    constructor(parcel: Parcel) : this(
        currentMonth = parcelableCreator<MonthRecord>().createFromParcel(parcel),
        lastMonth = parcelableCreator<MonthRecord>().createFromParcel(parcel),
        recentLiveRecords = List(parcel.readInt()) {
            // List(size) runs this lambda once per index in ascending order, so each call consumes
            // the next record from the parcel; a count of 0 gives an empty list.
            parcelableCreator<RecentLiveRecord>().createFromParcel(parcel)
        },
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        currentMonth.writeToParcel(parcel, flags)
        lastMonth.writeToParcel(parcel, flags)
        // The count has to come before the records, because the constructor reads it to size the
        // list.
        parcel.writeInt(recentLiveRecords.size)
        recentLiveRecords.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
