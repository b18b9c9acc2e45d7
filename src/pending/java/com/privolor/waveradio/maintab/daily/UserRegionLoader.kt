package com.privolor.waveradio.maintab.daily

import util.getUserModel

class UserRegionLoader(private val fragment: DailyMissionWrapperFragment) : Function0<Unit> {

    override fun invoke() {
        loadUserRegion()
    }

    // region Methods
    private fun loadUserRegion() {
        // take(1) opens the description once for the first user value, not on every later user
        // update.
        val firstUser = fragment.getUserModel().observeUser()
            .take(1)
        // Subscribes with only the value callback and keeps the subscription in the fragment's disposables
        n9.a_2.a(
            n9.c_2.l(firstUser, null, null, DescriptionUrlOpener(fragment), 3, null),
            fragment.disposables
        )
    }
    // endregion Methods
}
