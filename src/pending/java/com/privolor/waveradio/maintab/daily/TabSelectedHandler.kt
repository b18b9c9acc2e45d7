package com.privolor.waveradio.maintab.daily

/**
 * Switches the current tab and loads its data when a tab is selected.
 */
class TabSelectedHandler(
    private val fragment: DailyMissionWrapperFragment,
) : Function1<Int, Unit> {

    /**
     * The index is looked up in the fragment's tab adapter list, so it must be within that list's
     * bounds.
     */
    override fun invoke(index: Int) {
        val selectedTab = fragment.tabAdapter.tabs[index]
        // Any tab other than check-in is treated as the mission tab.
        if (selectedTab == TabData.CheckIn) {
            fragment.currentTab = fragment.checkInTab
            fragment.checkInViewModel.loadCheckIn()
        } else {
            fragment.currentTab = fragment.missionTab
            fragment.missionViewModel.loadMission()
        }
    }
}
