/*
 * Pairs a year and month with a list of campaigns, parcelable as one value.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CampaignDtoByMonth(
    val year: Int,
    val month: Int,
    val items: List<CampaignDto>,
) : Parcelable
