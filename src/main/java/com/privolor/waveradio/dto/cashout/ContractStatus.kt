/*
 * Gson reads the codes 0, 1 and 2, and any other code yields null.
 */
package com.privolor.waveradio.dto.cashout

import com.google.gson.annotations.SerializedName

enum class ContractStatus {
    @SerializedName("0")
    NO_CONTRACT,

    @SerializedName("1")
    REVIEWING,

    @SerializedName("2")
    IN_CONTRACT
}
