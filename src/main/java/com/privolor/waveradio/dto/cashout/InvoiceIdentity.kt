/*
 * Lists the invoice identity states, each with a numeric code and a text key; Gson matches the
 * JSON codes "0" to "2" through SerializedName.
 */
package com.privolor.waveradio.dto.cashout

import com.google.gson.annotations.SerializedName

enum class InvoiceIdentity(val value: Int, val displayI18n: String) {
    //invoice_block_status
    @SerializedName("0")
    UserInvoiceIdentityNotSelected(0, "jp_kycpage_invoiceblock_status_default"),

    @SerializedName("1")
    UserInvoiceIdentityEligible(1, "jp_kycpage_invoiceblock_status_eligible"),

    @SerializedName("2")
    UserInvoiceIdentityIneligible(2, "jp_kycpage_invoiceblock_status_ineligible");

    companion object {
        /**
         * Scans every entry for a matching code, so parse(1) gives UserInvoiceIdentityEligible and
         * parse(7) gives null.
         */
        fun parse(value: Int): InvoiceIdentity? {
            for (i in InvoiceIdentity.values()) {
                if (i.value == value) return i
            }
            return null
        }
    }
}
