/*
 * Parcelable Imgur response made of a success flag plus image data that may be null.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImgurDto(val success: Boolean, val data: ImgurData?) : Parcelable
