/*
 * Models how a purchase flow ended as a closed set: only Purchased carries data, the Play Billing
 * purchases, while Pending and Cancelled are singletons.
 */
package billing

import com.android.billingclient.api.Purchase

/** How a purchase flow ended. */
sealed class PurchasesUpdate {
    class Purchased(val purchases: List<Purchase>) : PurchasesUpdate()
    object Pending : PurchasesUpdate()
    object Cancelled : PurchasesUpdate()
}
