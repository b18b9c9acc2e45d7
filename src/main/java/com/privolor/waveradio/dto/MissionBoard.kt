/*
 * Models a list of missions read from JSON, each with localized text, an optional icon and
 * progress; the raw link path stays private and is reached only through parseOneLink().
 */
package com.privolor.waveradio.dto

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.RichI18NDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class MissionBoard(
    @SerializedName("missions") val missions: List<Mission>,
) : Parcelable {
    @Parcelize
    data class Mission(
        @SerializedName("title") val title: RichI18NDto,
        @SerializedName("description") val description: RichI18NDto,
        @SerializedName("onelink_path") private val oneLinkPath: String,
        @SerializedName("icon_url") val iconUrl: Uri?,
        val progress: Progress,
    ) : Parcelable {

        fun isCompleted(): Boolean {
            // Completion needs a positive target matched exactly, so 3 of 3 is done while 0 of 0
            // or 5 of 3 is not.
            return progress.target > 0 && progress.count == progress.target
        }

        fun parseOneLink(): OneLinkPath {
            // The path is parsed again on every call.
            return OneLinkPath.parse(oneLinkPath)
        }
        /**
         * With no SerializedName, JSON keys must match the names count and target.
         */
        @Parcelize
        data class Progress(
            val count: Int,
            val target: Int,
        ) : Parcelable
    }
}
