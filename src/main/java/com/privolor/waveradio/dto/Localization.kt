/*
 * Holds one text in English and Traditional Chinese; result() picks between them by locale.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Localization(
    val en: String,
    @SerializedName("zh-hant") val zhHant: String,
) : Parcelable
