/*
 * Localizes the given i18n string with the fragment's context and shows the result as a toast
 * message through the fragment.
 */
package com.privolor.waveradio.maintab.daily

import toast.ToastEvent
import app.util.getLocalizedString

class I18nToastHandler(private val fragment: DailyMissionWrapperFragment)
    : Function1<String, Unit> {

    override fun invoke(i18nString: String) {
        val localizedMessage = getLocalizedString(fragment.requireContext(), i18nString)
        val toastEvent = ToastEvent.ActionType.ToastMessage(localizedMessage)
        fragment.showToast(toastEvent)
    }
}
