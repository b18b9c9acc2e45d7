/*
 * Switches the daily screen to the Mission tab and then reloads missions, in that order, each time
 * it runs.
 */
package com.privolor.waveradio.maintab.daily

class CheckInDismissAction(private val fragment: DailyMissionWrapperFragment) : Function0<Unit> {

    override fun invoke() {
        selectMissionAndLoad()
    }

    // region Methods
    private fun selectMissionAndLoad() {
        fragment.dailyViewModel.selectTab(TabData.Mission)
        fragment.dailyMissionViewModel.loadMission()
    }
    // endregion Methods
}
