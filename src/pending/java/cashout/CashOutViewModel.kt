package cashout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.cashout.CashOutDto
import fd.a_2
import n9.h

@StabilityInferred(parameters = 0)
class CashOutViewModel(
    private val userApi: UserRepository,
) : DisposableViewModel() {

    private val mutableCashOut = MutableLiveData<CashOutDto>()
    val cashOut: LiveData<CashOutDto> = mutableCashOut

    fun loadCashOut() {
        // Errors go to ErrorLogFallback, leaving cashOut at its previous value.
        userApi.getCashOutInfo().h(ErrorLogFallback) { mutableCashOut.value = it }.addDisposable()
    }

    fun subscribeUpdates() {
        // The result is ignored; the subscription is kept only so it is disposed with the view
        // model.
        userApi.postContractSign().p().addDisposable()
    }

    private object ErrorLogFallback : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) = a_2.d(p1)
    }
}
