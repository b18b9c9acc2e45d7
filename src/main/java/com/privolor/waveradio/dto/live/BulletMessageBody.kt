/*
 * Parcelable bullet message payload; Gson maps type, msg and tag_user_ids onto these fields.
 */
package com.privolor.waveradio.dto.live

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BulletMessageBody(
    @SerializedName("type")
    val type: Int,
    @SerializedName("msg")
    val message: String,
    @SerializedName("tag_user_ids")
    val tagUserIds: List<String>
) : Parcelable
