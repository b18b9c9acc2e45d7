/*
 * Repository for purchases: it fetches point merchandise, subscription data and the in-app
 * purchase limit, and reports completed purchases to the server. Reporting logs a first-time
 * purchase event on success, logs a billing error event on each failed attempt, and retries
 * through PurchaseRetryTransformer before giving up. Results are delivered on the main thread.
 */
package com.privolor.waveradio.api.purchase

import io.reactivex.Flowable
import io.reactivex.Single
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.BillingErrorEvent
import app.analytics2.BillingErrorType
import app.analytics2.FirebaseEventLogger
import billing.Platform
import billing.ProductType
import billing.PurchaseApiException
import com.privolor.waveradio.api.error.getRetrofitErrorBody
import com.privolor.waveradio.dto.purchase.MerchandiseDto
import com.privolor.waveradio.dto.purchase.PurchasePayload
import com.privolor.waveradio.dto.subscription.MerchandiseIdResponse
import com.privolor.waveradio.dto.subscription.SubscriptionDetail
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.Page
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher
import io.reactivex.android.schedulers.AndroidSchedulers

class PurchaseRepository(
    private val apiSource: PurchaseApiSource,
    private val preferenceStorage: PreferenceStorage,
    private val firebaseAnalytics: FirebaseEventLogger
) {

    /**
     * Created by the repository itself and used only to log first-time purchases.
     */
    private val purchaseEvents = AppsFlyerEventLogger()

    fun fetchMerchandise(): Single<Page<MerchandiseDto>> {
        // Always asks for point products sold on the Android channel; there is no parameter to
        // choose other products or channels.
        return apiSource
            .getMerchandise(ProductType.POINT.value, Platform.Android.value)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchMerchandiseId(streamerId: String): Single<MerchandiseIdResponse> {
        return apiSource.getMerchandiseId(streamerId).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchSubscriptionDetails(streamerId: String): Single<List<SubscriptionDetail>> {
        return apiSource.getSubscriptionDetail(streamerId).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchIapLimitStatus(): Single<Boolean> {
        // A completed check maps to false, while a failed check stays an error, so callers get
        // either false or an error and never true.
        return apiSource.checkIapLimit()
            .toSingleDefault(false)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendPurchaseResult(update: PurchasePayload): Single<Unit> {
        // The response is mapped to Unit, and only its first-time flag is inspected; a null flag
        // counts as not first time.
        return apiSource.sendPurchaseResult(update)
            .map { payload ->
                if (payload.isFirstTimePurchase == true) {
                    purchaseEvents.logFirstTimePurchase()
                }
            }
            .doOnError { error ->
                val errorEvent = BillingErrorEvent(
                    type = BillingErrorType.ApiError,
                    text = error.getRetrofitErrorBody(),
                    id = update.productId
                )
                firebaseAnalytics.logAnalyticEvent(errorEvent)
            }
            .retryWhen(PurchaseRetryTransformer(update))
            .observeOn(AndroidSchedulers.mainThread())
    }


    // Retries twice, 30 seconds apart; the third failure ends in a PurchaseApiException.
    private class PurchaseRetryTransformer(
        private val payload: PurchasePayload
    ) : (Flowable<Throwable>) -> Publisher<*>{
        override fun invoke(
            t: Flowable<Throwable>,
        ):Publisher<*> {
            // Each error is paired with an index from 0 to 2. When the timer emits, retryWhen
            // resubscribes to the request, and the error paired with index 2 ends the chain.
            return t.zipWith(Flowable.range(0, 3), Zip.RetryPairFunction)
                .flatMap(RetryDelayFunction(payload))
        }

        object Zip {
            object RetryPairFunction : (Throwable, Int) -> Pair<Throwable, Int> {
                override fun invoke(t1: Throwable, t2: Int): Pair<Throwable, Int> {
                    return Pair(t1, t2)
                }
            }

        }

        class RetryDelayFunction(private val payload: PurchasePayload) :
            (Pair<Throwable, Int>) -> Publisher<out Long> {
            override fun invoke(results: Pair<Throwable, Int> ): Publisher<out Long>{
                return if (results.second == 2)
                    // Keeps the failing payload in the exception and falls back to a fixed message
                    // when the last error has none.
                    Flowable.error(PurchaseApiException(results.first.message?:"PurchaseApiError", payload))
                else {
                    timber.log.Timber.e( "sendPurchaseResult retry count: ${results.second}")
                    // Waits 30 seconds on the main-thread scheduler, after which the single
                    // emitted value triggers the next attempt.
                    Flowable.timer(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                }


            }

        }
    }

}
