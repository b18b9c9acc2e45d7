// Stand-in for RxBilling (com.gen.rxbilling, not served): a store with no products where nothing is paid; purchases exist only when a test adds them.
package com.gen.rxbilling.client

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.gen.rxbilling.connection.BillingClientFactory
import com.gen.rxbilling.connection.Connectable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import org.json.JSONObject

sealed class PurchasesUpdate(val code: Int, val purchases: List<Purchase>) {
    class Success(code: Int, purchases: List<Purchase>) : PurchasesUpdate(code, purchases)
    class Canceled(code: Int, purchases: List<Purchase>) : PurchasesUpdate(code, purchases)
    class Failed(code: Int, purchases: List<Purchase>) : PurchasesUpdate(code, purchases)
}

open class RxBilling internal constructor() : Connectable {
    override fun connect(): Completable = Completable.complete()

    fun observeUpdates(): Flowable<PurchasesUpdate> = updates

    /** Nobody can pay here: each flow ends as cancelled by the user. */
    fun launchFlow(activity: Activity, params: BillingFlowParams): Completable = Completable.fromAction {
        updates.onNext(PurchasesUpdate.Canceled(BillingClient.BillingResponseCode.USER_CANCELED, emptyList()))
    }

    fun getPurchases(productType: String): Single<List<Purchase>> =
        Single.fromCallable { synchronized(owned) { owned[productType].orEmpty().toList() } }

    /**
     * The result is always empty, whatever the params, where RxBilling queries Google Play for the
     * listed products.
     */
    fun getProductDetails(params: QueryProductDetailsParams): Single<List<ProductDetails>> = Single.just(emptyList())

    fun getSkuDetails(params: SkuDetailsParams): Single<List<SkuDetails>> = Single.just(emptyList())

    fun consumeProduct(params: ConsumeParams): Completable = Completable.fromAction {
        // Consuming here only drops purchases with that token from owned, under every product
        // type, where RxBilling asks Google Play to consume the purchase.
        synchronized(owned) { owned.values.forEach { list -> list.removeAll { it.purchaseToken == params.purchaseToken } } }
    }

    fun acknowledge(params: AcknowledgePurchaseParams): Completable = Completable.fromAction {
        synchronized(owned) {
            owned.values.forEach { list ->
                list.replaceAll {
                    if (it.purchaseToken != params.purchaseToken) it
                    else Purchase(JSONObject(it.originalJson).put("acknowledged", true).toString(), it.signature)
                }
            }
        }
    }

    companion object {
        /** Updates of every billing client; a test may emit its own. */
        @JvmField
        val updates: PublishProcessor<PurchasesUpdate> = PublishProcessor.create()

        /** Purchases owned per product type (BillingClient.ProductType); empty unless a test adds some. */
        @JvmField
        val owned = mutableMapOf<String, MutableList<Purchase>>()
    }
}

class RxBillingImpl(val factory: BillingClientFactory) : RxBilling()
