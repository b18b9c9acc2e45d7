/*
 * Wraps the Play Billing client with RxJava and routes purchase updates into per-user storage. The
 * constructor ties connection managers for both billing clients, and itself, to the activity
 * lifecycle. It then subscribes to updates, which are pushed into two LiveData objects observed by
 * the same activity. Successful purchases are saved for currentMe. A failed update or a stream
 * error consumes every stored purchase for that user. ON_DESTROY disposes the subscriptions held
 * in disposables.
 */
package com.privolor.waveradio.billing

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.gen.rxbilling.client.PurchasesUpdate
import com.gen.rxbilling.client.RxBilling
import com.gen.rxbilling.client.RxBillingImpl
import com.gen.rxbilling.connection.BillingClientFactory
import com.gen.rxbilling.connection.BillingServiceFactory
import com.gen.rxbilling.flow.RxBillingFlow
import com.gen.rxbilling.lifecycle.BillingConnectionManager
import com.privolor.waveradio.BaseActivity
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.purchase.MerchandiseDto
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.ServiceLocator
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

/**
 * Binds the billing client to the activity lifecycle and keeps the user's
 * purchases in [PreferenceStorage] until they are consumed.
 */
class BillingManager(
	private val activity: BaseActivity,
	private val currentMe: UserDto
) : LifecycleObserver {

	private val rxBilling: RxBilling
	private val billingConnection: RxBillingFlow
	/**
	 * Resolved from Koin on first use, not at construction.
	 */
	private val preferenceStorage: PreferenceStorage by lazy { ServiceLocator.getKoin(activity).get<PreferenceStorage>() }
	val purchaseLiveData = MutableLiveData<PurchasesUpdate>()
	val errorLiveData = MutableLiveData<Throwable>()

	/**
	 * Holds the updates and launch-flow subscriptions; the consume calls subscribed in the
	 * observers are not added here.
	 */
	private val disposables = CompositeDisposable()

	init {
		rxBilling = RxBillingImpl(BillingClientFactory(activity.applicationContext))
		billingConnection = RxBillingFlow(activity.applicationContext, BillingServiceFactory(activity))
		activity.lifecycle.addObserver(BillingConnectionManager(rxBilling))
		activity.lifecycle.addObserver(BillingConnectionManager(billingConnection))
		// Registering this observer is what makes onDestroy run on ON_DESTROY.
		activity.lifecycle.addObserver(this)

		observePurchases()
	}

	private fun observePurchases() {
		// Bound to the activity, so these observers stop receiving values once it is destroyed.
		purchaseLiveData.observe(activity, Observer<PurchasesUpdate> { purchase ->
			when (purchase) {
				is PurchasesUpdate.Success -> {
					for (i in purchase.purchases) {
						preferenceStorage.savePurchase(currentMe, i)
					}
				}
				is PurchasesUpdate.Canceled -> {
				}
				is PurchasesUpdate.Failed -> {
					// Consume old purchase
					for (pur in preferenceStorage.getPurchases(currentMe)) {
						consumePurchase(pur.purchaseToken)
							.subscribe()
					}
				}
			}
		})

		errorLiveData.observe(activity, Observer<Throwable> { purchase ->
			// Consume old purchase
			for (pur in preferenceStorage.getPurchases(currentMe)) {
				consumePurchase(pur.purchaseToken)
					.subscribe()
			}
		})

		// Bridges the Rx update stream into the LiveData observers above, so both purchase
		// handling and error recovery run through them.
		rxBilling.observeUpdates()
			.subscribeBy(
				onNext = { purchaseLiveData.setValue(it) },
				onError = { errorLiveData.value = (it) }
			)
			.addTo(disposables)
	}

	/**
	 * The token is removed from storage when the consume completes and also when it errors, so a
	 * failed consume is logged but not kept for another attempt.
	 */
	fun consumePurchase(token: String) =
		rxBilling.consumeProduct(
			ConsumeParams.newBuilder()
				.setPurchaseToken(
					token
				).build()
		).doOnComplete {
			preferenceStorage.removePurchase(currentMe, token)
		}.doOnError {
			timber.log.Timber.d("P1: Consume Error $it")
			preferenceStorage.removePurchase(currentMe, token)
		}

	/**
	 * Only the merchandise ids are sent, all as in-app SKUs.
	 */
	fun querySkuDetails(limitSku: List<MerchandiseDto>): Single<List<SkuDetails>> = rxBilling.getSkuDetails(
		SkuDetailsParams.newBuilder().setSkusList(limitSku.map { it.id })
			.setType(BillingClient.SkuType.INAPP)
			.build()
	)

	fun queryPurchases(): Single<List<Purchase>> = rxBilling.getPurchases(BillingClient.SkuType.INAPP)

	/**
	 * Only launch errors are handled here, as a toast. onComplete is empty, so purchase outcomes
	 * are left to the updates subscription in observePurchases.
	 */
	fun launchBillingFlow(sku: SkuDetails) {
		rxBilling.launchFlow(
			activity,
			BillingFlowParams.newBuilder()
				.setSkuDetails(sku)
				.build()
		)
			.subscribeBy(
				onError = {
					Toast.makeText(activity, "Purhcase Flow failed $it", Toast.LENGTH_LONG)
						.show()
				},
				onComplete = {}
			)
			.addTo(disposables)
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	fun onDestroy() {
		disposables.dispose()
	}
}
