/*
 * Parcelable bundle of the user, style label text and optional honor icon URL used for a share
 * image.
 */
package com.privolor.waveradio.util.customview.share

import android.os.Parcelable

import com.privolor.waveradio.dto.UserDto

import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareImageParams(
    val userDto: UserDto,
    val styleLabelText: String,
    val honorIconUrl: String?,
) : Parcelable
