package com.privolor.waveradio.dto.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A user's announcement text; empty when none is set. */
@Parcelize
data class ContentDto(@SerializedName("content") val content: String) : Parcelable
