/*
 * Domain campaign link of an honor, typed by CampaignType instead of the DTO's raw Int.
 */
package com.privolor.waveradio.feature.honor.domain.model

import com.privolor.waveradio.dto.collections.gift.CampaignType

data class HonorCollection(
    val campaignType: CampaignType,
    val campaignId: String
)
