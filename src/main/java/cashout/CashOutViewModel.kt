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
        // Errors go to ErrorLogFallback, leaving cashOut at its previous value.
        userApi.getCashOutInfo().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(ErrorLogFallback) { mutableCashOut.value = it }.addDisposable()
    }

    fun subscribeUpdates() {
        // The result is ignored; the subscription is kept only so it is disposed with the view
        // model.
        userApi.postContractSign().subscribe().addDisposable()
    }

    private object ErrorLogFallback : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) = Timber.e(p1)
    }
}
