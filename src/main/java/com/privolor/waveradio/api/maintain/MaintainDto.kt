/*
 * Holds the maintenance announcement parsed by Gson, made Parcelable through parcelize. Its start
 * and end times may be absent.
 */
package com.privolor.waveradio.api.maintain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MaintainDto(

    @SerializedName("startTime")
    val startTime: Long?,
    @SerializedName("endTime")
    val endTime: Long?,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String
) : Parcelable {

    companion object Companion {
        /**
         * Placeholder with a null start time, which MaintainRepository maps to no maintenance.
         */
        fun empty(): MaintainDto = MaintainDto(
            startTime = null,
            endTime = null,
            title = "",
            description = ""
        )
    }
}
