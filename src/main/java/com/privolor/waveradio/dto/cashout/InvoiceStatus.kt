/*
 * Maps JSON invoice status codes to enum constants, each carrying its numeric value, an i18n text
 * key and a color resource for its text.
 */
package com.privolor.waveradio.dto.cashout

import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.R

enum class InvoiceStatus(
    val value: Int,
    val textI18n: String,
    @ColorRes
    val textColor: Int
) {
    /**
     * Gson selects the constant by this serialized name rather than by value, so the two must stay
     * equal.
     */
    @SerializedName("0")
    Unfilled(0, "jp_kycpage_invoiceblock_statuts_blank", R.color.red),
    @SerializedName("1")
    Reviewing(1, "jp_kycpage_invoiceblock_statuts_tobereview", R.color.borderGrey),
    @SerializedName("2")
    Finished(2, "jp_kycpage_invoiceblock_statuts_done", R.color.borderGrey),
    @SerializedName("3")
    Rejected(3, "jp_kycpage_invoiceblock_statuts_sentback", R.color.red)

}
