package com.privolor.waveradio.dto.groupcall

import com.google.gson.annotations.SerializedName

/** The channel token the server grants for joining a live's group call. */
data class GroupCallToken(@SerializedName("token") val token: String)
