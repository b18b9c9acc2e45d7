/*
 * Turns Play Billing purchase results into PurchasePayload records, adding the app's package name
 * and an optional base plan id. The PurchasesUpdate version maps only the first purchase of a
 * Purchased update and returns null for Pending or Cancelled. The Purchase version maps one
 * purchase directly, using the same field rules.
 */
package com.privolor.waveradio.dto.purchase

import android.content.Context

import com.android.billingclient.api.Purchase

import billing.PurchasesUpdate

fun PurchasesUpdate.toPayload(context: Context, planId: String = "") : PurchasePayload? = when (this) {
    is PurchasesUpdate.Purchased -> {
        // first() throws if the purchases list is empty, and products[0] throws if the purchase
        // has no products.
        val firstPurchase = purchases.first()
        PurchasePayload(
            orderId = firstPurchase.orderId,
            productId = firstPurchase.products[0],
            purchaseTime = firstPurchase.purchaseTime,
            purchaseState = firstPurchase.purchaseState,
            purchaseToken = firstPurchase.purchaseToken,
            autoRenewing = if (firstPurchase.isAutoRenewing) firstPurchase.isAutoRenewing else null,
            basePlanId = planId.ifEmpty { null },
            packageName = context.packageName
        )
    }
    is PurchasesUpdate.Pending -> null
    is PurchasesUpdate.Cancelled -> null
}

fun Purchase.toPayload(context: Context, planId: String = "") = PurchasePayload(
    orderId = orderId,
    productId = products[0],
    purchaseTime = purchaseTime,
    purchaseState = purchaseState,
    purchaseToken = purchaseToken,
    autoRenewing = if (isAutoRenewing) isAutoRenewing else null,
    basePlanId = planId.ifEmpty { null },
    packageName = context.packageName
)
