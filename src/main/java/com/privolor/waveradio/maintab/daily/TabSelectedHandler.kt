package com.privolor.waveradio.maintab.daily

/**
 * Switches the current tab and loads its data when a tab is selected.
 */
class TabSelectedHandler(
    private val fragment: DailyMissionWrapperFragment,
) : Function1<Int, Unit> {

    /**
     * The index is looked up in the fragment's tab list, so it must be within that list's
     * bounds.
     */
    override fun invoke(index: Int) {
        val selectedTab = fragment.dailyViewModel.tabs[index]
        // Any tab other than check-in is treated as the mission tab.
        if (selectedTab == TabData.CheckIn) {
            fragment.dailyViewModel.selectTab(selectedTab)
            fragment.profileViewModel.loadDailyCheckIn()
        } else {
            fragment.dailyViewModel.selectTab(selectedTab)
            fragment.dailyMissionViewModel.loadMission()
        }
    }
}
