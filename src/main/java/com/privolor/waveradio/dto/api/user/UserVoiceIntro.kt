/*
 * Wraps one required voice intro URL string, serialized under the voice_intro_url key.
 */
package com.privolor.waveradio.dto.api.user

import com.google.gson.annotations.SerializedName

data class UserVoiceIntro(
    @SerializedName("voice_intro_url")
    val voiceIntroUrl: String
)
