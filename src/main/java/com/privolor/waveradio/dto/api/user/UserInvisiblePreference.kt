/*
 * Wraps one Int invisible preference, serialized by Gson under the invisible_preference key.
 */
package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName

data class UserInvisiblePreference(
    @SerializedName("invisible_preference")
    val invisiblePreference: Int
)
