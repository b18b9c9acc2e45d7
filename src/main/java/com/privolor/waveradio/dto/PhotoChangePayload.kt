/*
 * Wraps a new list item as a parcelable payload for partial rebinding.
 */
package com.privolor.waveradio.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhotoChangePayload(val newItem: Parcelable) : Parcelable
