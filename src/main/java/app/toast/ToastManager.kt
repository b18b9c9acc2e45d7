package app.toast

import toast.ToastEvent

/** Turns a game-result toast into the text kept until it can be shown. */
object ToastManager {
    fun toResult(toastEvent: ToastEvent.ActionType): String = toastEvent.text?.toString().orEmpty()
}
