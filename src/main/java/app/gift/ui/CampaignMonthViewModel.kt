/*
 * Drives a gift list for one year shown a month at a time, keeping the selected month, the display
 * data and the picker's visibility in a SavedStateHandle exposed as StateFlows. Construction
 * requests the starting month's campaigns, and selectMonth stores a new month and requests again.
 * Each reply is merged into the display data and written back under KEY_BY_MONTH, which the UI
 * reads through displayDataFlow.
 */
package app.gift.ui

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.accountlogin.DisposableViewModel
import G4.CollectionGiftRepository
import app.util.getLocalizedString
import com.privolor.waveradio.collections.gift.model.DisplayData
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate
import io.reactivex.rxkotlin.subscribeBy

/**
 * ViewModel for the month-specific gift list.
 */
class CampaignMonthViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val apiClient: CollectionGiftRepository,
    private val userId: String,
    year: Int,
    toolbarTitle: String,
) : DisposableViewModel() {

    /**
     * Holds only the latest month request; fetchMonth disposes it before starting another, and
     * onCleared disposes it.
     */
    private var loadDisposable: Disposable? = null

    private val currentYear = LocalDate.now().year
    // Current year: this month; future year: January; past year: December
    val currentMonth: Int = if (year > currentYear) {
        1
    } else if (year < currentYear) {
        12
    } else {
        LocalDate.now().monthValue
    }

    // ─── State ────────────────────────────────────────────────────────────────
    val monthFlow: StateFlow<Int> =
        savedStateHandle.getStateFlow(KEY_MONTH, currentMonth)
    /**
     * Built once with the month read from monthFlow, so a restored month wins over currentMonth;
     * an empty toolbarTitle becomes the year, a space and the localized event page title.
     */
    private var displayData: DisplayData.ByMonth = DisplayData.ByMonth(
        toolbarTitle =
            if (toolbarTitle.isEmpty()) year.toString() + " " +
                    application.getLocalizedString("collect_eventpage_title") else toolbarTitle,
        year = year,
        month = monthFlow.value
    )
    val displayDataFlow: StateFlow<DisplayData.ByMonth> =
        savedStateHandle.getStateFlow(KEY_BY_MONTH, displayData)
    val pickerVisibleFlow: StateFlow<Boolean> =
        savedStateHandle.getStateFlow(KEY_PICKER_VISIBLE, false)

    // ─── Init: load data for the selected month ───────────────────────────────
    init {
        fetchMonth(monthFlow.value)
    }

    override fun onCleared() {
        super<DisposableViewModel>.onCleared()
        loadDisposable?.dispose()
    }

    /**
     * Selects a different month.
     *
     * @param month the new month to show
     */
    fun selectMonth(month: Int) {
        // A value such as 0 or 13 is ignored, leaving the month, the data and any request
        // unchanged.
        if (month !in 1..12) return
        savedStateHandle[KEY_MONTH] = month
        // Updated before fetchMonth so the reply is merged into data that already carries the new
        // month; the earlier month's campaigns stay until that reply arrives.
        displayData = displayData.copy(month = month)
        saveDisplayData(displayData)
        fetchMonth(month)
    }

    fun setPickerVisible(visible: Boolean) {
        savedStateHandle[KEY_PICKER_VISIBLE] = visible
    }

    private fun fetchMonth(month: Int) {
        // Disposing first keeps a late reply for the previously chosen month from overwriting the
        // list of the newly chosen one.
        loadDisposable?.dispose()
        loadDisposable = apiClient.getCampaignsByMonth(userId, displayData.year, month)
            .subscribeBy(
                onSuccess = {
                    saveDisplayData(
                        displayData.copy(campaigns = it.items)
                    )
                }
            )
    }

    /**
     * Keeps the field and the saved state in step, so later copies start from what the UI last
     * received.
     */
    private fun saveDisplayData(displayData: DisplayData.ByMonth) {
        this.displayData = displayData
        savedStateHandle[KEY_BY_MONTH] = displayData
    }

    companion object {
        private const val KEY_MONTH = "key_month_value"
        private const val KEY_BY_MONTH = "key_by_month"
        private const val KEY_PICKER_VISIBLE = "key_picker_visible"
    }
}
