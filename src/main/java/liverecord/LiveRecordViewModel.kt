/*
 * Fetches the user's live record once, when the view model is created, then fetches the
 * diamond-mission config. It publishes the pair (mission enabled, record) through read-only
 * LiveData for the fragment. The subscription is added to the inherited disposables.
 */
package liverecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.login.UserRepository
import com.privolor.waveradio.dto.LiveRecordDto
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class LiveRecordViewModel(
    private val userApiClient: UserRepository
) : DisposableViewModel() {

    /**
     * Only this class writes the value; observers see it through liveRecords.
     */
    private var mutableRecords: MutableLiveData<Pair<Boolean, LiveRecordDto>> =
        MutableLiveData<Pair<Boolean, LiveRecordDto>>()

    val liveRecords: LiveData<Pair<Boolean, LiveRecordDto>> = mutableRecords

    init {
        // flatMap runs the mission request only after the record arrives. If either call fails,
        // the error is only logged and liveRecords never gets a value, so the screen stays
        // unfilled.
        userApiClient.getLiveRecord()
            .flatMap { dto ->
                userApiClient.getDiamondMission().map { diamondMission ->
                    Pair(diamondMission.config.enable, dto)
                }
            }
            .subscribeBy(
                {
                    Timber.d(it)
                },
                {
                    mutableRecords.value = it
                }
            ).addTo(disposables)
    }
}
