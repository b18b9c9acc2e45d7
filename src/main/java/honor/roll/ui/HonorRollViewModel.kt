/*
 * Drives the honor roll screen. The repository's observed honor stream fills the state's items,
 * while the fetch calls only flip the loading flag around each request. UI actions go through
 * onAction, and clicks become one-shot events sent on a channel the screen collects. Construction
 * starts observing and immediately requests the first load.
 */
package honor.roll.ui

import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.api.error.Result
import app.honor.HonorRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HonorRollViewModel(
    private val userId: String,
    private val honorRepository: HonorRepository
) : DisposableViewModel() {

    private val _uiState = MutableStateFlow(HonorRollState())
    val uiState: StateFlow<HonorRollState> = _uiState.asStateFlow()

    /**
     * A rendezvous channel: send suspends until the screen collects, so each event reaches one
     * collector once.
     */
    private val _uiEvents = Channel<HonorRollEvent>()
    val uiEvents: Flow<HonorRollEvent> = _uiEvents.receiveAsFlow()

    init {
        honorRepository.observeHonors()
            .onEach { honors ->
                _uiState.update { state ->
                    state.copy(items = honors.map { HonorRollItemUi(it) }, isLoading = false)
                }
            }
            .launchIn(viewModelScope)
        onAction(HonorRollAction.LoadData)
    }

    // Items arrive through observeHonors(); loading only toggles the flag here.
    private fun loadData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Both outcomes only clear the flag; an error result produces no event or message.
            when (honorRepository.fetchHonors(userId)) {
                is Result.Success -> _uiState.update { it.copy(isLoading = false) }
                is Result.Error -> _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun loadMore() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            when (honorRepository.fetchMoreHonors(userId)) {
                is Result.Success -> _uiState.update { it.copy(isLoading = false) }
                is Result.Error -> _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun onAction(action: HonorRollAction) {
        when (action) {
            is HonorRollAction.LoadData -> loadData()
            is HonorRollAction.LoadMore -> loadMore()
            is HonorRollAction.ItemClick -> viewModelScope.launch {
                if (action.isLongClick) {
                    _uiEvents.send(HonorRollEvent.HonorLongClicked(action.item.honor))
                } else {
                    _uiEvents.send(HonorRollEvent.HonorClicked(action.item.honor))
                }
            }
        }
    }
}
