/*
 * Runs Google Play purchases through an RxBilling client. It launches purchase flows and listens
 * for purchase updates. Each completed purchase is reported to the backend through purchaseApi,
 * then a one-time product is consumed or a subscription is acknowledged, and the outcome is
 * published through three LiveData fields. attachActivity must be called first: it stores the
 * activity and user, recreates the LiveData objects and starts observePurchaseUpdates. A throttled
 * trigger re-scans owned purchases through the same report-then-consume or report-then-acknowledge
 * chain, and every subscription lives in one CompositeDisposable.
 */
package app.purchase

import app.analytics2.FirebaseEventLogger
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.BillingErrorEvent
import app.analytics2.BillingErrorType
import app.analytics2.FacebookEventLogger
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.gen.rxbilling.exception.BillingException
import com.privolor.waveradio.api.CancelException
import com.privolor.waveradio.api.FailException
import com.privolor.waveradio.api.error.getRetrofitErrorBody
import com.privolor.waveradio.api.purchase.PurchaseRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.purchase.toPayload
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.data.Log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import logging.Logger
import com.gen.rxbilling.client.PurchasesUpdate
import com.gen.rxbilling.client.RxBilling
import com.gen.rxbilling.client.RxBillingImpl
import com.gen.rxbilling.connection.BillingClientFactory
import app.util.getAndroidId

/**
 * Покупки и подписки Google Play: запуск покупки, подтверждение, списание
 * и повторная обработка незавершённых покупок.
 */
class ApiService(application: Context) : KoinComponent {

    /**
     * Posted to oneTimeResult, where a null throwable means success; every post in this class
     * passes purchaseUpdate as null.
     */
    data class OneTimePurchaseResult(
        val throwable: Throwable? = null,
        val purchaseUpdate: PurchasesUpdate? = null
    )

    /**
     * Posted to subscriptionResult: Success after acknowledging a purchase that carries an account
     * id, AlreadyOwned on failure code 7, and Fail with the error of the report-and-acknowledge
     * chain.
     */
    sealed class PurchaseState {
        object Success : PurchaseState()
        object AlreadyOwned : PurchaseState()
        data class Fail(val throwable: Throwable) : PurchaseState()
    }

    /**
     * Device id set as the profile identifier of purchases launched with an account.
     * handlePurchase compares it to decide whether a subscription was bought from this device.
     */
    private val appAccountId: String = application.getAndroidId()

    /**
     * Fires on triggerPurchase; observePurchaseUpdates throttles it into at most one re-scan of
     * owned purchases per five-second window.
     */
    private val purchaseTrigger = PublishSubject.create<Unit>()
    private val purchaseLogger = AppsFlyerEventLogger()
    /**
     * Holds the update listener, the fallback stream and every running consume or acknowledge
     * chain, so one clear stops them all at once.
     */
    private val disposables = CompositeDisposable()
    private val billingClient: RxBilling = RxBillingImpl(BillingClientFactory(application))
    private val errorReporter: FirebaseEventLogger by inject()
    private val preferenceStorage: PreferenceStorage by inject()
    private val purchaseApi: PurchaseRepository by inject()

    /**
     * These are vars because attachActivity replaces them with new objects, so observers must call
     * the getters again after each attach.
     */
    private var oneTimeResult = MutableLiveData<OneTimePurchaseResult>()
    private var subscriptionResult = MutableLiveData<PurchaseState>()
    private var loadingState = MutableLiveData<Boolean>()
    /**
     * Null until attachActivity. While it is null, account purchases and update handling return
     * early, and consume and acknowledge return never-completing Completables.
     */
    private var currentUser: UserDto? = null
    /**
     * Held weakly so a finished activity is not kept alive. A cleared reference makes launching a
     * no-op, and the query and report steps return never-completing streams.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var billingHelper: FacebookEventLogger? = null

    /**
     * disposables is cleared before observePurchaseUpdates runs, so listeners from an earlier
     * attach are dropped and updates are not handled twice.
     */
    fun attachActivity(activity: FragmentActivity, me: UserDto) {
        activityRef = WeakReference(activity)
        currentUser = me
        billingHelper = FacebookEventLogger(activity)
        oneTimeResult = MutableLiveData()
        subscriptionResult = MutableLiveData()
        loadingState = MutableLiveData()
        disposables.clear()
        observePurchaseUpdates()
    }

    fun launchPurchaseForDetails(details: ProductDetails) {
        // формируем список из одного ProductDetailsParams
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .build()
        // No account id is passed, so neither identifier is set. handlePurchase will then leave a
        // resulting subscription unacknowledged, because its profile id cannot match appAccountId.
        launchBillingFlow(listOf(params), null)
    }

    /**
     * Returns early without currentUser. The offer token chooses which subscription offer is
     * bought, for example the pair produced by queryProductWithUserId.
     */
    fun launchPurchaseWithAccount(pair: Pair<ProductDetails, String>) {
        val me = currentUser ?: return
        val details = pair.first
        val offerToken = pair.second
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .setOfferToken(offerToken)
            .build()
        launchBillingFlow(listOf(params), me.id)
    }

    /**
     * The user id goes into the account identifier and appAccountId into the profile identifier.
     * Launch errors are only logged to the server; the purchase itself arrives later through
     * observeUpdates and onPurchaseUpdate, not through this call.
     */
    private fun launchBillingFlow(paramsList: List<BillingFlowParams.ProductDetailsParams>, accountId: String?) {
        // если accountId задан — добавляем обфусцированные идентификаторы аккаунта
        val flow = BillingFlowParams.newBuilder()
        flow.setProductDetailsParamsList(paramsList)
        if (accountId != null) {
            flow.setObfuscatedProfileId(appAccountId)
            flow.setObfuscatedAccountId(accountId)
        }
        val flowParams = flow.build()
        val act = activityRef?.get() ?: return // отсутствие Activity — no-op
        billingClient.launchFlow(act, flowParams)
            .subscribeBy(onError = { e ->
                // отправляем ошибку на сервер
                Log.logErrorToServer(createInAppException("PurchaseFlow -> launchPurchase error: ${e.localizedMessage}"))
            })
            .addTo(disposables)
    }

    /**
     * Chains three lookups: the backend returns a group id for the user, that id is queried as a
     * subscription product, and SubscriptionPairMapper picks the first details with its first
     * offer token. If no offer exists, the Single never emits a value or an error.
     */
    fun queryProductWithUserId(userId: String): Single<Pair<ProductDetails, String>> {
        return purchaseApi
            .fetchMerchandiseId(userId)
            .flatMap { response -> querySubsDetails(listOf(response.groupId)) }
            .flatMap(SubscriptionPairMapper)
    }

    /**
     * Receives billing updates from observePurchaseUpdates. Without currentUser, every update is
     * dropped.
     */
    fun onPurchaseUpdate(update: PurchasesUpdate) {
        val me = currentUser ?: return
        when (update) {
            is PurchasesUpdate.Success -> {
                update.purchases.forEach {
                    Logger.debug("onUpdate purchase: ${it.originalJson}")
                    // Each purchase is saved locally before it is processed. consumePurchase and
                    // acknowledgePurchase clear these records on success.
                    preferenceStorage.savePurchase(me, it)
                    handlePurchase(it)
                }
            }
            is PurchasesUpdate.Canceled -> {
                Logger.debug("Purchase canceled")
                postCancel(update.code)
            }
            is PurchasesUpdate.Failed -> {
                // Purchases with products [a,b] and [c] give the text "a,b,c", because commas join
                // both the products and the purchases.
                val errorMsg = update.purchases.joinToString(",", transform = PurchaseProductsFormatter)
                reportError("onPurchaseUpdate errorMsg: code(${update.code})", errorMsg)
                Logger.error("Purchase failed")
                postFailure(update.code)
            }
        }
    }

    fun getOneTimeResult() = oneTimeResult
    fun getSubscriptionResult() = subscriptionResult
    fun getLoadingState() = loadingState

    /**
     * Cancellation is posted only to oneTimeResult, wrapped in a CancelException.
     */
    private fun postCancel(errorCode: Int) {
        oneTimeResult.postValue(
            OneTimePurchaseResult(CancelException(), null)
        )
    }

    /**
     * Every failure posts a FailException to oneTimeResult; subscriptionResult is posted to only
     * when the code is 7.
     */
    private fun postFailure(errorCode: Int) {
        oneTimeResult.postValue(
            OneTimePurchaseResult(FailException(), null)
        )
        // код 7 — товар уже куплен
        if (errorCode == 7) {
            subscriptionResult.postValue(PurchaseState.AlreadyOwned)
        }
    }

    /**
     * Only the first product is used, and the method returns if there is none; isAutoRenewing
     * picks the path. A PURCHASED one-time product is reported and consumed. A subscription is
     * reported and acknowledged only when its profile id equals appAccountId, so one bought on
     * another device maps to never. Any other state only logs, and a one-time product also posts a
     * CancelException.
     */
    private fun handlePurchase(purchase: Purchase): Unit = with(purchase) {
        val product = products.firstOrNull() ?: return@with
        val isSubscription = isAutoRenewing
        val state = purchaseState
        when (state) {
            Purchase.PurchaseState.PURCHASED -> {
                val acknowledgeSingle = if (isSubscription) {
                    // подписку подтверждаем только если она оформлена с этого устройства
                    val accountHash = accountIdentifiers?.obfuscatedProfileId
                    val isValidHash = accountHash?.isNotEmpty() == true && accountHash == appAccountId
                    if (isValidHash) {
                        purchaseSubscriptionProduct(product, purchase)
                    } else {
                        Single.never()
                    }
                } else {
                    purchaseOneTimeProduct(product, purchase)
                }
                // The chain ends in never after an error, so this bare subscribe sees no error;
                // results reach callers only through the LiveData posts inside the purchase
                // methods.
                acknowledgeSingle.subscribe().addTo(disposables)
            }
            else -> {
                if (isSubscription) {
                    Logger.error("Purchase subs is pending")
                } else {
                    Logger.error("Purchase oneTime is pending")
                    oneTimeResult.postValue(OneTimePurchaseResult(CancelException(), null))
                }
            }
        }
    }

    /**
     * Re-runs the one-time chain for each owned in-app purchase in the PURCHASED state and logs
     * each one to the server first. Purchases in another state, or with no product, map to never
     * and add nothing to the merged stream.
     */
    private fun observeInAppPurchases(): Observable<Purchase> =
        if (activityRef?.get() != null) {
            queryInAppPurchases()
                .flatMapObservable { purchases -> // Observable<Purchase>
                    Observable.fromIterable(purchases)
                        .flatMapSingle {
                            Log.logInfoToServer(createInAppException("PurchaseFlow -> consumePrevious getPurchases Iterable: ${it.originalJson}"))
                            val state = it.purchaseState
                            val purchased = state == Purchase.PurchaseState.PURCHASED
                            val pId = if (purchased) it.products.firstOrNull() else null
                            if (pId != null) {
                                purchaseOneTimeProduct(pId, it)
                            } else {
                                Single.never<Purchase>()
                            }
                        }
                }
        } else {
            Observable.never()
        }

    /**
     * Selects subscriptions that are PURCHASED and not yet acknowledged and sends each one through
     * purchaseSubscriptionProduct. The profile id is not compared against appAccountId here.
     */
    private fun observeSubscriptionPurchases(): Observable<Purchase> =
        if (activityRef?.get() != null) {
            querySubsPurchases()
                .flatMapObservable { purchases -> // Observable<Purchase>
                    Observable.fromIterable(purchases)
                        .flatMapSingle {
                            val state = it.purchaseState
                            val purchased = state == Purchase.PurchaseState.PURCHASED
                            val ack = it.isAcknowledged
                            if (purchased && !ack) {
                                Log.logInfoToServer(createInAppException("PurchaseFlow -> acknowledgePrevious getPurchases Iterable: ${it.originalJson}"))
                                val pId = it.products.firstOrNull()
                                if (pId != null) {
                                    purchaseSubscriptionProduct(pId, it)
                                } else {
                                    Single.never<Purchase>()
                                }
                            } else {
                                Single.never<Purchase>()
                            }
                        }
                }
        } else {
            Observable.never()
        }

    /**
     * Starts two subscriptions: the billing update stream feeding onPurchaseUpdate, and the
     * fallback re-scan driven by purchaseTrigger. Both callers clear disposables first, so only
     * one pair is active at a time.
     */
    private fun observePurchaseUpdates() {
        // подписка на обновления + fallback-поток
        billingClient.observeUpdates()
            .subscribeBy(
                onError = { e ->
                    // логируем ошибку потока обновлений
                    Log.logErrorToServer(createInAppException("PurchaseFlow -> rxBilling observeUpdates Error: ${e.message}"))
                },
                onNext = { onPurchaseUpdate(it) }
            )
            .addTo(disposables)

        // throttleFirst passes the first trigger and drops the rest for five seconds: triggers at
        // 0 s, 2 s and 6 s start scans at 0 s and 6 s. flatMap lets a new scan overlap one that is
        // still running.
        purchaseTrigger
            .throttleFirst(5, TimeUnit.SECONDS)
            .flatMap {
                Logger.debug("Purchase fallback consume")
                observeInAppPurchases()
                    .mergeWith(observeSubscriptionPurchases())
                    .map { } // результат покупки не нужен, приводим к Unit
            }
            .doOnError { e ->
                reportError("fallback query purchased errorMsg: ${e.getRetrofitErrorBody()}")
                Logger.error("Purchase fallback fail $e")
                // при ошибках соединения перезапускаем подписки и повторяем через минуту
                when (e) {
                    is BillingException.ServiceDisconnectedException,
                    is BillingException.FatalException,
                    is BillingException.ServiceUnavailableException -> {
                        // A disconnect-type error has already ended this stream, so everything is
                        // cleared and restarted. The one-minute timer is added after the clear, so
                        // it survives it and calls triggerPurchase to retry the scan. Other error
                        // types get no restart.
                        disposables.clear()
                        observePurchaseUpdates()
                        Single.timer(1, TimeUnit.MINUTES)
                            .subscribeBy { triggerPurchase() }
                            .addTo(disposables)
                    }
                    else -> {}
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    private fun queryInAppPurchases() = getPurchases(BillingClient.ProductType.INAPP)

    private fun querySubsPurchases() = getPurchases(BillingClient.ProductType.SUBS)

    private fun getPurchases(productType: String) = billingClient.getPurchases(productType)

    fun queryInAppDetails(limitProductIds: List<String>) = queryProductDetails(limitProductIds, BillingClient.ProductType.INAPP)

    fun querySubsDetails(limitProductIds: List<String>) = queryProductDetails(limitProductIds, BillingClient.ProductType.SUBS)

    /**
     * Each id becomes one product entry of the given type. Callers in this class use only the
     * first returned details.
     */
    private fun queryProductDetails(limitProductIds: List<String>, productType: String): Single<List<ProductDetails>> {
        // собираем список продуктов заданного productType
        val skuList = limitProductIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(skuList)
            .build()
        return billingClient.getProductDetails(params)
    }

    /**
     * The purchase is reported to the backend through startPurchaseFlow, and only after that
     * succeeds is it consumed, so a failed report leaves it unconsumed for a later re-scan.
     * Success posts an empty result. An error is posted as the throwable and turned into never, so
     * subscribers never receive it.
     */
    private fun purchaseOneTimeProduct(productId: String, purchase: Purchase): Single<Purchase> {
        return queryInAppDetails(listOf(productId))
            .flatMap { startPurchaseFlow(purchase, it) }
            .flatMap {
                Logger.debug("Purchase consume")
                // toSingle emits the original purchase once consumption completes.
                consumePurchase(purchase.purchaseToken).toSingle { purchase }
            }
            .doOnSuccess { result ->
                Logger.debug("Purchase rx oneTime success")
                oneTimeResult.postValue(OneTimePurchaseResult(null, null))
            }
            .onErrorResumeNext { e ->
                Logger.error("Purchase rx oneTime error ${e.message}")
                oneTimeResult.postValue(OneTimePurchaseResult(e, null))
                Single.never<Purchase>()
            }
    }

    /**
     * Uses the same report-first order as the one-time path but acknowledges instead of consuming.
     * Success is posted only when the purchase has a non-empty account id. Errors are logged to
     * the server, posted as Fail and swallowed into never.
     */
    private fun purchaseSubscriptionProduct(productId: String, purchase: Purchase): Single<Purchase> {
        return querySubsDetails(listOf(productId))
            .flatMap { startPurchaseFlow(purchase, it) }
            .flatMap {
                Logger.debug("Purchase acknowledge")
                acknowledgePurchase(purchase.purchaseToken).toSingle { purchase }
            }
            .doOnSuccess { result ->
                if (result.accountIdentifiers?.obfuscatedAccountId?.isNotEmpty() == true) {
                    Logger.debug("Purchase rx subs success")
                    subscriptionResult.postValue(PurchaseState.Success)
                }
            }
            .onErrorResumeNext { e ->
                Log.logErrorToServer(createInAppException("Purchase rx subs error ${e.message}"))
                subscriptionResult.postValue(PurchaseState.Fail(e))
                Single.never<Purchase>()
            }
    }

    /**
     * Builds the payload from the purchase and the first base plan id of the first subscription
     * offer, with orEmpty covering in-app products that have no offers, and sends it to
     * purchaseApi. Without an activity it returns never, so the chain stalls and posts no result.
     */
    private fun startPurchaseFlow(purchase: Purchase, productDetailsList: List<ProductDetails>): Single<Unit> {
        val act = activityRef?.get() ?: return Single.never()
        val basePlan = productDetailsList.firstOrNull()
            ?.subscriptionOfferDetails
            ?.firstOrNull()
            ?.basePlanId
            .orEmpty()
        val payload = purchase.toPayload(act, basePlan)
        loadingState.postValue(true) // показываем спиннер
        val request = purchaseApi.sendPurchaseResult(payload)
        // спиннер убираем при любом исходе
        return request
            .doAfterSuccess { _ ->
                loadingState.postValue(false)
                // Analytics run only after the backend has accepted the purchase.
                sendPurchaseLog(productDetailsList)
            }
            .doOnError {
                loadingState.postValue(false)
            }
    }

    private fun sendPurchaseLog(productDetailsList: List<ProductDetails>) {
        // Only the first details are logged. billingHelper is null until attachActivity, and in
        // that case only purchaseLogger records the purchase.
        val details = productDetailsList.firstOrNull() ?: return
        Logger.debug("sendPurchaseLog id: ${details.productId}")
        billingHelper?.logPurchase(details)
        purchaseLogger.logPurchase(details)
    }

    /**
     * Public entry point for the fallback re-scan; calls closer than five seconds apart collapse
     * into one scan.
     */
    fun triggerPurchase() {
        purchaseTrigger.onNext(Unit)
    }

    /**
     * Without currentUser it returns never, which stalls the caller's chain. On success the user's
     * stored purchases are cleared. On failure the token is saved through saveMatchingPurchases
     * and the error still reaches the caller.
     */
    fun consumePurchase(token: String): Completable {
        val me = currentUser ?: return Completable.never()
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()
        return billingClient.consumeProduct(params)
            .doOnComplete {
                preferenceStorage.clearPurchases(me)
            }
            .doOnError {
                // логируем ошибку и сохраняем токен неподтверждённой покупки
                Log.logErrorToServer(createInAppException("PurchaseFlow -> consume error: ${it.localizedMessage}"))
                preferenceStorage.saveMatchingPurchases(me, token)
            }
    }

    /**
     * Mirrors consumePurchase for subscriptions. Acknowledging keeps the purchase owned, whereas
     * consuming makes the product buyable again.
     */
    private fun acknowledgePurchase(purchaseToken: String): Completable {
        val me = currentUser ?: return Completable.never()
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        return billingClient.acknowledge(params)
            .doOnComplete {
                preferenceStorage.clearPurchases(me)
            }
            .doOnError {
                // логируем ошибку подтверждения и сохраняем токен неподтверждённой покупки
                Log.logErrorToServer(createInAppException("PurchaseFlow -> acknowledge error: ${it.localizedMessage}"))
                preferenceStorage.saveMatchingPurchases(me, purchaseToken)
            }
    }

    /**
     * Tags the message with the Billing category before it is sent through Log.logErrorToServer or
     * Log.logInfoToServer.
     */
    private fun createInAppException(exceptionMsg: String): InAppException =
        InAppException(FirebaseInAppExceptionMessage.Billing, exceptionMsg)

    /**
     * Sends an SdkError analytics event; additionalMsg fills the id field, for example the product
     * list from a failed update.
     */
    private fun reportError(msg: String, additionalMsg: String = "") {
        errorReporter.logAnalyticEvent(
            BillingErrorEvent(
                type = BillingErrorType.SdkError,
                text = msg,
                id = additionalMsg
            )
        )
    }
}
