/*
 * Wraps one Int meet preference, serialized by Gson under the meet_preference key.
 */
package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName

data class UserMeetPreference(
    @SerializedName("meet_preference")
    val meetPreference: Int
)
