/*
 * Reacts to a successful daily check-in by showing the success dialog in its day style, built from
 * the returned result. When the dialog's stream completes, CheckInDismissAction moves the screen
 * to the Mission tab and reloads missions.
 */
package com.privolor.waveradio.maintab.daily

import com.privolor.waveradio.dto.PostDailyCheckInDto
import com.privolor.waveradio.maintab.daily.dailycheckin.DailyCheckInSuccessDialogFragment
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class CheckInResultHandler(private val fragment: DailyMissionWrapperFragment)
    : Function1<PostDailyCheckInDto, Unit> {

    override fun invoke(result: PostDailyCheckInDto) {
        showCheckInSuccess(result)
    }

    // region Methods
    private fun showCheckInSuccess(result: PostDailyCheckInDto) {
        // The parent fragment manager hosts the dialog beside this fragment, not as its child; the
        // subscription is cleared along with the fragment's disposables.
        val dialogResult = DailyCheckInSuccessDialogFragment
            .show(
                fragment.parentFragmentManager,
                DailyCheckInSuccessDialogFragment.UiStyle.Day(result)
            )
        // Runs the dismiss action on completion and keeps the subscription in the fragment's disposables
        dialogResult.subscribeBy(onComplete = CheckInDismissAction(fragment)).addTo(fragment.disposables)
    }
    // endregion Methods
}
