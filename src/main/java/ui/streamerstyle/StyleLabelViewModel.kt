package ui.streamerstyle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.login.UserRepository
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import config.ConfigRepository
import logging.Logger
import io.reactivex.rxkotlin.subscribeBy

class StyleLabelViewModel constructor(
    private val configRepository: ConfigRepository,
    private val meRepository: UserRepository
) : DisposableViewModel() {

    private var styleLabelsData = MutableLiveData<List<StyleLabelItem>>()
    val styleLabels: LiveData<List<StyleLabelItem>> = styleLabelsData

    init {
        addDisposableLazy {
            configRepository
                .observeConfig()
                .map { it.streamerStyleLabels }
                .subscribeBy(
                    onError = Logger::error,
                    onNext = {
                        val selectedId = meRepository.currentUser?.styleLabelId
                        if (selectedId == null) {
                            // With no id the list is left unset, so the screen keeps its earlier
                            // labels or none.
                            Logger.warn("currentMe styleLabelId null")
                        } else if (selectedId.isEmpty()) {
                            // An empty id means nothing is selected yet, so every item is shown
                            // unselected.
                            styleLabelsData.value = it.map { StyleLabelItem(it, false) }
                        } else {
                            styleLabelsData.value = it.map { StyleLabelItem(it, selectedId == it.id) }
                        }
                    }
                )
        }
    }

    // Moves the selection flag to the matching item; new items are built for the new list.
    private fun updateSelection(streamerStyleLabelConfig: StreamerStyleLabelConfig) {
        // Both the list and the items are copied, so the old list keeps its flags.
        // Matching uses full config equality, not the id that isSameItem compares.
        val items = styleLabelsData.value?.map {
            StyleLabelItem(it.config, it.config == streamerStyleLabelConfig)
        }
        styleLabelsData.value = items
    }

    fun selectStyleLabel(streamerStyleLabelConfig: StreamerStyleLabelConfig) {
        // The selection changes locally before the server call, and a failed update restores
        // the previous selection.
        val previousItems = styleLabelsData.value
        updateSelection(streamerStyleLabelConfig)
        addDisposableLazy {
            meRepository
                .updateStyleLabel(streamerStyleLabelConfig.id)
                .subscribeBy(
                    onError = {
                        Logger.error(it)
                        styleLabelsData.postValue(previousItems)
                    },
                    onSuccess = {
                        Logger.info("update success")
                    }
                )
        }
    }

}
