/*
 * Carries a register document URL string and its disabled flag, as parsed from JSON.
 */
package com.privolor.waveradio.dto.cashout

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable implementation.
 */
@Parcelize
data class InvoiceRegisterDocUrlInfo(
    @SerializedName("register_doc_url")
    val registerDocUrl: String,
    @SerializedName("is_disabled")
    val isDisabled: Boolean
): Parcelable
