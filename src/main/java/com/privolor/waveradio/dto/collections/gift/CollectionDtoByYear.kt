/*
 * Holds collection entries in two separate lists, generals and campaigns, parcelable as one value.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CollectionDtoByYear(
    val generals: List<CollectionDto>,
    val campaigns: List<CollectionDto>
) : Parcelable
