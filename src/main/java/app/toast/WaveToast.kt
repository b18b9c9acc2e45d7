package app.toast

import android.app.Activity
import androidx.annotation.DrawableRes
import toast.ToastEvent

/** How a toast looks: text alone, or text with an icon. */
sealed class ToastStyle {
    data class Text(val message: String) : ToastStyle()
    data class Icon(@DrawableRes val icon: Int, val message: String) : ToastStyle()
}

/** The app's toast in the given style. */
object WaveToast {
    fun make(activity: Activity, style: ToastStyle) = ToastEvent.showUserActionToast(activity, when (style) {
        is ToastStyle.Text -> ToastEvent.ActionType.ToastMessage(style.message)
        is ToastStyle.Icon -> ToastEvent.ActionType.DialogParams(style.icon, style.message)
    })
}
