/*
 * Grabs a single red envelope and exposes the outcome as LiveData. The state starts at Loading;
 * grab asks the repository to pick the envelope, then sets Succeeded with the points or Failed.
 * The subscription is added to the view model's disposables.
 */
package app.redenvelope

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.redenveolope.RedEnvelopeRepository
import com.privolor.waveradio.dto.Message
import io.reactivex.rxjava3.kotlin.subscribeBy

/** Grabs one red envelope of a live: the coins got, or none left. */
class OpenRedEnvelopeViewModel(
    private val liveId: String,
    private val redEnvelopeInfo: Message.RedEnvelope.Info,
    private val redEnvelopeRepository: RedEnvelopeRepository,
) : DisposableViewModel() {

    sealed class UiState {
        object Loading : UiState()
        /**
         * Holds the points received, always above zero.
         */
        data class Succeeded(val amount: Int) : UiState()
        object Failed : UiState()
    }

    private val state = MutableLiveData<UiState>(UiState.Loading)
    val uiState: LiveData<UiState> = state

    fun grab() {
        // A zero or negative point count is reported as Failed, just like an error, so the UI
        // cannot tell an empty envelope from a failed request. state.value has to be set on the
        // main thread, so the result must arrive there. Each call to grab sends a new request.
        redEnvelopeRepository.pickEnvelope(redEnvelopeInfo.id, liveId)
            .subscribeBy(
                onError = { state.value = UiState.Failed },
                onSuccess = { state.value = if (it.point > 0) UiState.Succeeded(it.point) else UiState.Failed },
            )
            .let { addDisposable(it) }
    }
}
