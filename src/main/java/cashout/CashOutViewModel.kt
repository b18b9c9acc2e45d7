/*
 * Loads cash-out info from the user repository into LiveData and asks the server to sign the
 * contract. Each result is moved to the Android main thread before it touches state. A successful
 * sign request triggers loadCashOut again. Both subscriptions are registered with the view model's
 * disposables, and any error is only logged.
 */
package cashout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.cashout.CashOutDto
import timber.log.Timber
import io.reactivex.rxkotlin.subscribeBy

@StabilityInferred(parameters = 0)
class CashOutViewModel(
    private val userApi: UserRepository,
) : DisposableViewModel() {

    private val mutableCashOut = MutableLiveData<CashOutDto>()
    val cashOut: LiveData<CashOutDto> = mutableCashOut

    fun loadCashOut() {
        // The LiveData value is set directly rather than posted, so observeOn(mainThread) must
        // come before the subscriber. On error, cashOut keeps its previous value.
        userApi.getCashOutInfo().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(ErrorLogFallback) { mutableCashOut.value = it }.addDisposable()
    }

    /** Asks the server for the contract to sign, then reloads the cash-out state, which tells the contract's status. */
    fun signContract() {
        userApi.postContractSign().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeBy(ErrorLogFallback) { loadCashOut() }.addDisposable()
    }

    private object ErrorLogFallback : (Throwable) -> Unit {
        override fun invoke(error: Throwable) = Timber.e(error)
    }
}
