/*
 * Maps each source of billing failure to the analytics event name it is reported under.
 */
package app.analytics2

enum class BillingErrorType(val eventName: String) {
    SdkError("iap_error"),
    ApiError("pay_notif_error")
}
