package com.privolor.waveradio.collections.gift

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import com.privolor.waveradio.dto.collections.gift.GiftGroupDto

import kotlinx.parcelize.Parcelize

/**
 * An immutable, parcelable list entry that wraps one gift group, with a hidePoint flag and an
 * expand flag that defaults to true.
 */
@Immutable
@Parcelize
data class GiftListItemData(
    val data: GiftGroupDto,
    val hidePoint: Boolean,
    val expand: Boolean = true
) : Parcelable
