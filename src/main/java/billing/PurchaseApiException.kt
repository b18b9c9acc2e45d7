package billing

import com.privolor.waveradio.dto.purchase.PurchasePayload

/** The server still refused a purchase result after the retries; carries what was sent. */
class PurchaseApiException(message: String, val payload: PurchasePayload) : Exception(message)
