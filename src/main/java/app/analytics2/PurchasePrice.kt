/*
 * Extracts a product's currency code and price, converting micros to whole units (4990000 becomes
 * 4.99). Subscriptions use the first pricing phase of their first offer.
 */
package app.analytics2

import com.android.billingclient.api.ProductDetails
import tuples.PairFactory

fun ProductDetails.extractRevenue() : Pair<String,Double> {
    val zero = Pair("unknownType", 0.0)
    val price = when(this.productType) {
        //consumables/one off (so called inapps)
        "inapp" -> this.oneTimePurchaseOfferDetails?.let {
            PairFactory.create(it.priceCurrencyCode, it.priceAmountMicros.toDouble() / 1000000)
        }
        //subscription
        "subs" -> this.subscriptionOfferDetails?.let {
            val offerDetails = it[0].pricingPhases.pricingPhaseList.get(0)
            PairFactory.create(offerDetails.priceCurrencyCode, offerDetails.priceAmountMicros.toDouble()/1000000)
        }
        else -> zero
    }

    // A missing offer gives ("unknown", 0.0). An unrecognised product type instead gives
    // ("unknownType", 0.0) from the else branch.
    return price ?: Pair("unknown",0.0)
}
