/*
 * Carries a register date string and its disabled flag, as parsed from JSON.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable implementation.
 */
@Parcelize
data class InvoiceRegisterDateInfo(
    @SerializedName("register_date")
    val registerDate: String,
    @SerializedName("is_disabled")
    val isDisabled: Boolean
): Parcelable
