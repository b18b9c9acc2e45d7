/*
 * Parcelable pair of an Imgur image id and its link.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImgurData(val id: String, val link: String) : Parcelable
