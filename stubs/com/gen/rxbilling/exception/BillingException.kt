// Stand-in for RxBilling's BillingException (com.gen.rxbilling, not served).
package com.gen.rxbilling.exception

import com.android.billingclient.api.BillingClient

/**
 * Each subclass carries a BillingClient response code, which the message names.
 */
sealed class BillingException(val code: Int) : Exception("Billing response code $code") {
    class ServiceDisconnectedException : BillingException(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
    class ServiceUnavailableException : BillingException(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
    class FatalException(code: Int) : BillingException(code)
}
