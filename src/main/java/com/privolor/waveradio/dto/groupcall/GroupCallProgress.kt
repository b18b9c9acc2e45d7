/*
 * Holds a group call's creation and expiry instants from the JSON keys created_at and expired_at;
 * either may be null.
 */
package com.privolor.waveradio.dto.groupcall

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.Instant
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupCallProgress(
    @SerializedName("expired_at") val expiredAt: Instant?,
    @SerializedName("created_at") val createdAt: Instant?
) : Parcelable
