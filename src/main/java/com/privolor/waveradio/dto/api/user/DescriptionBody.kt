package com.privolor.waveradio.dto.api.user

/**
 * user description representation
 * User 설명
 */
data class DescriptionBody(
    val description: String
)
