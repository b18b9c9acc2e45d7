/*
 * Gson form of an honor's collection, nested under HonorDto; either field is null when the JSON
 * lacks it.
 */
package com.privolor.waveradio.feature.honor.data.dto

import com.google.gson.annotations.SerializedName

data class HonorCollectionDto(
    @SerializedName("campaign_type")
    val campaignType: Int?,
    @SerializedName("campaign_id")
    val campaignId: String?
)
