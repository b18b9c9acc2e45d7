/*
 * Joins a purchase's product ids with commas for the failure text in onPurchaseUpdate.
 */
package app.purchase

import com.android.billingclient.api.Purchase

// Продукты покупки через запятую
internal object PurchaseProductsFormatter : (Purchase) -> CharSequence {
    override fun invoke(purchase: Purchase): CharSequence =
        purchase.products.joinToString(",")
}
