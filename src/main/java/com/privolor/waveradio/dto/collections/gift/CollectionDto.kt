/*
 * Holds one collection entry's banner and year, keeping its campaign type as the raw JSON integer.
 */
package com.privolor.waveradio.dto.collections.gift

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CollectionDto(
    @SerializedName("campaign_type") private val campaignType: Int,

    @SerializedName("banner_url") val bannerUrl: Uri,
    val year: Int
) : Parcelable {
    /**
     * Uses the same decoding as CampaignDto, so out-of-range codes yield Dummy.
     */
    fun getCampaignType(): CampaignType = CampaignType.parse(campaignType)
}
