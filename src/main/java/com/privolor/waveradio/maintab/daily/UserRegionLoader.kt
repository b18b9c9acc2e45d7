package com.privolor.waveradio.maintab.daily

import app.util.getUserModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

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
        firstUser.subscribeBy(onNext = DescriptionUrlOpener(fragment)).addTo(fragment.disposables)
    }
    // endregion Methods
}
