/*
 * Acts as a no-argument callback that reloads daily check-in data.
 */
package com.privolor.waveradio.maintab.daily

class RetryAction(private val fragment: DailyMissionWrapperFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.profileViewModel.loadDailyCheckIn()
    }
}
