/*
 * Parcelable pair of a key string and an ordered list of string parameters.
 */
package com.privolor.waveradio.dto.forum

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class I18NDto(
    val key: String,

    val params: List<String>
) : Parcelable
