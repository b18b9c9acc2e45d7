/*
 * Shows a message as a short toast, turning each message kind into a toast action and showing it
 * at once.
 */
package toast

import android.app.Activity
import io.reactivex.disposables.CompositeDisposable

/** Shows a message as a toast over the screen. */
object ToastHelper {
    sealed class Message {
        class WithIcon(val icon: Int, val text: CharSequence) : Message()
    }

    fun show(activity: Activity, message: Message, disposables: CompositeDisposable, offsetY: Int = 0) {
        // The one WithIcon kind becomes DialogParams, which is not a ToastMessage, so the toast
        // gets Toast.LENGTH_SHORT.
        when (message) {
            is Message.WithIcon -> ToastEvent.showUserActionToast(activity, ToastEvent.ActionType.DialogParams(message.icon, message.text)).show()
        }
    }
}
