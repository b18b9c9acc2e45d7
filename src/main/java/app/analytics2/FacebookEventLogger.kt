/*
 * Sends a small set of named app events and purchases to a Facebook SDK logger built from the
 * given context. Each SDK call sits in a try block, and any exception it throws is written to
 * Timber instead of reaching the caller.
 */
package app.analytics2

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.facebook.appevents.AppEventsLogger
import timber.log.Timber
import java.math.BigDecimal
import java.util.Currency

class FacebookEventLogger(private val context: Context) {

    private val facebookLogger =  AppEventsLogger.newLogger(context)

    fun logStartLive() {
        try {
            facebookLogger.logEvent("start_live")
            Timber.d("Facebook Log start_live")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun logBrowseContent() {

        try {
            facebookLogger.logEvent("browse_content")
            Timber.d("Facebook Log browse_content")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun logPurchase(details: ProductDetails) {
        // Revenue extraction runs before the try, so only the conversions and the SDK call below
        // are guarded.
        val (currency, price) = details.extractRevenue()
        try {
            // Currency.getInstance throws for a code that is not ISO 4217; the catch logs the
            // exception and no purchase is recorded.
            facebookLogger.logPurchase(BigDecimal(price), Currency.getInstance(currency))
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    fun logFinishRegister(signUpMethod: String) {
        try {
            facebookLogger.logEvent("finish_register")
            Timber.d("Facebook Log finish_register")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
}
