/*
 * Closes the host activity once the announcement dialog returns a result, and hides the keyboard
 * first only when the confirm action was chosen.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import app.util.hideKeyboard
import kotlin.Unit

internal class DialogResultHandler(private val fragment: PushSettingFragment) :
    (GeneralAnnouncementDialogFragment.Action) -> Unit {
    override fun invoke(action: GeneralAnnouncementDialogFragment.Action) = onDialogResult(action)
    fun onDialogResult(action: GeneralAnnouncementDialogFragment.Action) {
        if (action is GeneralAnnouncementDialogFragment.Action.ConfirmAction) {
            fragment.hideKeyboard()
        }
        // This runs for every action, so cancelling the dialog also finishes the activity.
        fragment.requireActivity().finish()
    }
}
