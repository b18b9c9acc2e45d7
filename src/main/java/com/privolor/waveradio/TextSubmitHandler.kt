/*
 * Shows submitted text as a toast on the main activity, and ignores empty text.
 */
package com.privolor.waveradio

import toast.ToastEvent

class TextSubmitHandler(
    private val activity: MainActivity
) : (String) -> Unit {

    override operator fun invoke(text: String) {
        if (text.length > 0) {
            activity.showToast(ToastEvent.ActionType.ToastMessage(text))
        }
    }
}
