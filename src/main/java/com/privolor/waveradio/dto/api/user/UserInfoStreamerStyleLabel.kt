/*
 * Wraps one required style label id string, serialized under the style_label_id key.
 */
package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName

data class UserInfoStreamerStyleLabel(
    @SerializedName("style_label_id")
    val styleLabelId: String
)
