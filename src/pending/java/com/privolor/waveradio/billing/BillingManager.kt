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

	private val rxBilling: d.h.a.a.b
	private val billingConnection: d.h.a.c.a
	private val preferenceStorage: PreferenceStorage by lazy { ServiceLocator.getKoin(activity).get<PreferenceStorage>() }
	val purchaseLiveData = MutableLiveData<d.h.a.a.a>()
	val errorLiveData = MutableLiveData<Throwable>()

	private val disposables = CompositeDisposable()

	init {
		rxBilling = d.h.a.a.c_2(d.h.a.b.a(activity.applicationContext))
		billingConnection = d.h.a.c.a(activity.applicationContext, d.h.a.b.b(activity))
		// Both connection observers follow the activity lifecycle, while the clients get the
		// application context so they do not keep a reference to the activity.
		activity.lifecycle.addObserver(BillingConnectionManager(rxBilling))
		activity.lifecycle.addObserver(BillingConnectionManager(billingConnection))
		activity.lifecycle.addObserver(this)

		// Started in init, so purchases emitted right after construction already reach the
		// observers.
		observePurchases()
	}

	private fun observePurchases() {
		// Activity is the owner, so delivery stops once the activity is destroyed.
		purchaseLiveData.observe(activity, Observer<d.h.a.a.a> { purchase ->
			when (purchase) {
				is d.h.a.a.a.c_2 -> {
					for (i in purchase.a()) {
						// Each purchase is stored per user until it is consumed.
						preferenceStorage.savePurchase(currentMe, i)
					}
				}
				is d.h.a.a.a.a_2 -> {
				}
				is d.h.a.a.a.b -> {
					// Consume old purchase
					for (pur in preferenceStorage.getPurchases(currentMe)) {
						// Not added to disposables, so consumption keeps running after onDestroy.
						consumePurchase(pur.purchaseToken)
							.subscribe()
					}
				}
			}
		})

		// Any error from the purchase stream also triggers consuming every stored purchase.
		errorLiveData.observe(activity, Observer<Throwable> { purchase ->
			// Consume old purchase
			for (pur in preferenceStorage.getPurchases(currentMe)) {
				consumePurchase(pur.purchaseToken)
					.subscribe()
			}
		})

		// Stream results go through the LiveData fields, so handling happens only while the
		// activity is active.
		rxBilling.b()
			.subscribeBy(
				onNext = { purchaseLiveData.setValue(it) },
				onError = { errorLiveData.value = (it) }
			)
			.addTo(disposables)
	}

	fun consumePurchase(token: String) =
		rxBilling.consumeProduct(
			ConsumeParams.newBuilder()
				.setPurchaseToken(
					token
				).build()
		).doOnComplete {
			// Token is dropped on success.
			preferenceStorage.removePurchase(currentMe, token)
		}.doOnError {
			n.a.a.a("P1: Consume Error $it")
			// Token is also dropped on failure, so a failed consume is not retried from storage.
			preferenceStorage.removePurchase(currentMe, token)
		}

	/**
	 * Only in-app SKUs are queried, and each merchandise id is used as the SKU id.
	 */
	fun querySkuDetails(limitSku: List<MerchandiseDto>): Single<List<SkuDetails>> = rxBilling.a(
		SkuDetailsParams.newBuilder().setSkusList(limitSku.map { it.id })
			.setType(BillingClient.SkuType.INAPP)
			.build()
	)

	fun queryPurchases(): Single<List<Purchase>> = rxBilling.c(BillingClient.SkuType.INAPP)

	fun launchBillingFlow(sku: SkuDetails) {
		rxBilling.d(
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
		// Clears only the subscriptions added to disposables; consume calls started by the
		// observers are not cancelled.
		disposables.dispose()
	}
}
