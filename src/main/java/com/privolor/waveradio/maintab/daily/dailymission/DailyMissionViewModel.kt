/*
 * Fetches the daily mission and exposes it to the UI through three observables. A successful
 * result is written into the SavedStateHandle, which feeds missionLiveData and, through
 * updateBingoLines, the completed-index list in bingoLineLiveData. loadState reports Loading until
 * the first outcome, then Loaded, or Disabled when the parsed error code says the feature is off.
 */
package com.privolor.waveradio.maintab.daily.dailymission

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.api.model.DailyMissionRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.error.getRetrofitErrorBody
import com.privolor.waveradio.dto.DailyMissionDto
import com.privolor.waveradio.dto.MissionBoard
import com.privolor.waveradio.util.data.Log
import kotlinx.coroutines.flow.MutableStateFlow
import flow.StateFlowFactory
import kotlinx.parcelize.Parcelize
import io.reactivex.rxkotlin.subscribeBy
import app.accountlogin.DisposableViewModel

class DailyMissionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val apiClient: DailyMissionRepository,
    private val domainExceptionParser: DomainExceptionParser
) : DisposableViewModel() {

    val loadState: MutableStateFlow<LoadState> = StateFlowFactory.create(LoadState.Loading)
    /**
     * Starts as null until a load succeeds, because it is backed by the handle key "key_mission".
     */
    val missionLiveData: MutableLiveData<DailyMissionDto?> =
        savedStateHandle.getLiveData("key_mission", null)

    val bingoLineLiveData: MutableLiveData<BingoLineData> =
        savedStateHandle.getLiveData("key_bingo_line_data", BingoLineData(listOf()))

    companion object

    /**
     * Keeps the board positions of completed missions. For example, if missions 0 and 2 of four
     * are completed, the result is [0, 2]. An empty board gives an empty list.
     */
    private fun updateBingoLines(missions: List<MissionBoard.Mission>) {
        savedStateHandle["key_bingo_line_data"] = BingoLineData(missions
                .mapIndexedNotNull { index, mission ->
                    if (mission.isCompleted()) index else null
                })
    }

    fun loadMission() {
        addDisposable(
            apiClient.getMission()
                .subscribeBy(
                    {
                        // The state becomes Loaded before the error code is checked. Any failure
                        // other than the disabled code therefore stays Loaded, and the stored
                        // mission is left unchanged.
                        loadState.value = LoadState.Loaded
                        val domainException = domainExceptionParser.parse(it)
                        if (domainException?.code == WaveDomainErrorCode.DailyMissionDisabled) {
                            loadState.value = LoadState.Disabled
                        } else {
                            Log.logExceptionToCrashlytics(
                                Throwable("getMissionApiFail: ${it.getRetrofitErrorBody()}")
                            )
                        }
                    },
                    {
                        loadState.value = LoadState.Loaded
                        // Writing through the handle updates missionLiveData and keeps the value
                        // in saved state.
                        savedStateHandle["key_mission"] = it
                        updateBingoLines(it.board.missions)
                    }
                )
        )
    }

    @Parcelize
    data class BingoLineData(
        val completedMissionIndexList: List<Int>
    ) : Parcelable


    enum class LoadState {
        Loading,
        Loaded,
        Disabled
    }
}
