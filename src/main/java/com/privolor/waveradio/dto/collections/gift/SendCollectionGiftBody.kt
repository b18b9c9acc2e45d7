/*
 * JSON body naming the gift, recipient and campaign, with snake_case keys set by @SerializedName.
 */
package com.privolor.waveradio.dto.collections.gift

import com.google.gson.annotations.SerializedName

data class SendCollectionGiftBody(
    @SerializedName("gift_id") val giftId: String,
    @SerializedName("to_user_id") val toUserId: String,
    @SerializedName("campaign_id") val campaignId: String,
    @SerializedName("campaign_type") val campaignType: Int
)
