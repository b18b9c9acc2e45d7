/*
 * Describes one podcast episode as Gson reads it, renaming JSON keys such as url to source and
 * all_viewer_count to allViewCount, and is Parcelable so it can be passed between Android
 * components.
 */
package com.privolor.waveradio.dto.media

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import app.bindingadapters.DiffItem
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class PodcastDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("url")
    val source: Uri,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("all_viewer_count")
    val allViewCount: Int,
    @SerializedName("created_at")
    val createdAt: Date,
    @SerializedName("author")
    val author: UserDto?,
    @SerializedName("duration")
    val duration: Float
) : Parcelable, DiffItem<PodcastDto>
