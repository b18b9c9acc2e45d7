/*
 * Carries one Gson-parsed cash-out summary: gem counts, the cashable amount and threshold, KYC
 * level, contract details, error strings and currency. It is Parcelable so it can be passed in an
 * Intent or Bundle. Both checks read only fields of this object.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CashOutDto(
    @SerializedName("uncashable_gem_count")
    val uncashableGemCount: Int = 0,
    @SerializedName("cashable_gem_count")
    val cashableGemCount: Int = 0,
    @SerializedName("cashable_amount")
    val cashableAmount: Int = 0,
    @SerializedName("cashout_threshold")
    val cashOutThreshold: Int,
    @SerializedName("cashout_interval")
    val cashOutInterval: Int,
    @SerializedName("kyc_level")
    val kycLevel: Int,
    @SerializedName("contract_status")
    val contractStatus: ContractStatus,
    @SerializedName("contract_end_date")
    val contractEndDate: String,
    @SerializedName("errors")
    val errorI18nList: List<String>,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("expiring_gem_amount")
    val expiringAmount: Int,
    @SerializedName("estimated_revenue")
    val estimatedRevenue: EstimatedRevenueDto?
) : Parcelable {
    /**
     * The threshold is inclusive: an amount of 500 against a threshold of 500 is enabled, and 499
     * is not.
     */
    fun isCashOutEnabled(): Boolean {
        return cashableAmount >= cashOutThreshold
    }

    /**
     * Only level 1 counts as completed, so any other level returns false.
     */
    fun isKycCompleted(): Boolean {
        return kycLevel == 1
    }
}
