package com.privolor.waveradio.dto.api.user

/**
 * No SerializedName, so the JSON key is the property name "name".
 */
data class NickNameBody(val name: String)
