/*
 * Marks a PurchasePayload as a success or an error outcome, and keeps the payload in both cases.
 */
package com.privolor.waveradio.dto.purchase

sealed class SendPurchaseResult {
    data class SendPurchaseSuccess(val payload: PurchasePayload) : SendPurchaseResult()
    data class SendPurchaseError(val payload: PurchasePayload) : SendPurchaseResult()
}
