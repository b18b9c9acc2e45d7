/*
 * Bridges the paged data source's Rx streams into LiveData, sending page data to records and
 * errors to error, with both subscriptions held as disposables of the view model.
 */
package cashout2

import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.cashout.CashOutRecord

class CashOutViewModel(private val userApiClient: UserRepository) : DisposableViewModel() {
    private val dataSource = CashOutDataSource(userApiClient)

    val records = MutableLiveData<List<CashOutRecord>>()
    val error = MutableLiveData<Throwable>()

    init {
        addDisposableLazy {
            dataSource.getData()
                .skip(1L)
                .subscribe { records.value = it.data }
        }

        addDisposableLazy {
            dataSource.errors()
                .subscribe { error.value = it }
        }
    }
}
