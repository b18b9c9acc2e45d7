/*
 * Carries one gift campaign's data read from snake_case JSON keys via Gson; type and join status
 * stay raw integers, exposed only through enum-returning getters.
 */
package com.privolor.waveradio.dto.collections.gift

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CampaignDto(
    @SerializedName("campaign_type") private val campaignType: Int,
    @SerializedName("campaign_id") val campaignId: String,
    val year: Int,
    val month: Int,
    @SerializedName("banner_url") val bannerUrl: Uri,
    @SerializedName("join_status") private val joinStatus: Int,
    @SerializedName("total_count") val totalCount: Long,
    @SerializedName("received_count") val receivedCount: Long,
    @SerializedName("sent_count") val sentCount: Long,
) : Parcelable {
    /**
     * Codes map by position, so 2 gives Campaign, while 9 or -1 give Dummy.
     */
    fun getCampaignType(): CampaignType = CampaignType.parse(campaignType)
    fun getJoinStatus(): CampaignJoinStatus = CampaignJoinStatus.parse(joinStatus)
}
