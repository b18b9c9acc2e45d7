/*
 * Routes a tapped mission by its parsed one-link path. An in-app purchase path opens the purchase
 * flow; live, post and circle list paths open MainActivity on the home, forum or circle tab.
 */
package com.privolor.waveradio.maintab.daily

import app.accountlogin.MainTab
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.dto.MissionBoard
import com.privolor.waveradio.dto.OneLinkPath

class MissionClickHandler(private val fragment: DailyMissionWrapperFragment)
    : Function1<MissionBoard.Mission, Unit> {

    override fun invoke(mission: MissionBoard.Mission) {
        onMissionClicked(mission)
    }

    // region Methods
    private fun onMissionClicked(mission: MissionBoard.Mission) {
        if (mission.parseOneLink() == OneLinkPath.InAppPurchase)
            fragment.showPurchaseFlow()
        else {
            // parseOneLink runs a second time here, and any path other than the three lists maps
            // to null.
            val fragmentTab = when (mission.parseOneLink()) {
                OneLinkPath.LiveList -> MainTab.HOME
                OneLinkPath.PostList -> MainTab.FORUM
                OneLinkPath.CircleList -> MainTab.CIRCLE
                else -> null
            }
            // A null tab means the tap does nothing, so missions with unrecognised paths give no
            // feedback.
            if (fragmentTab != null)
                fragment.startActivity(
                    MainActivity.createTabIntent(
                        fragment.requireContext(),
                        fragmentTab,
                        false
                    )
                )

        }
    }
    // endregion Methods
}
