/*
 * Loads subscription plans for an id and publishes them through the read-only plans LiveData,
 * while mutablePlans stays private. Each request's disposable goes to addDisposable. Errors are
 * swallowed, so a failed load leaves plans unchanged.
 */
package subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privolor.waveradio.api.purchase.PurchaseRepository
import com.privolor.waveradio.dto.subscription.SubscriptionDetail
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import app.accountlogin.DisposableViewModel

class SubscriptionViewModel(
    private val apiClient: PurchaseRepository
) : DisposableViewModel(), KoinComponent {
    private val mutablePlans = MutableLiveData<List<SubscriptionDetail>>()
    val plans: LiveData<List<SubscriptionDetail>> = mutablePlans


    /**
     * Each call starts a new request, and whichever succeeds last sets plans. Assigning value
     * directly requires success to be delivered on the main thread.
     */
    fun loadPlans(id: String) {
        addDisposable(
            apiClient.fetchSubscriptionDetails(id)
                .subscribeBy(
                    onError = { }, onSuccess = { plans ->
                        mutablePlans.value = plans
                    }
                )
        )
    }
}
