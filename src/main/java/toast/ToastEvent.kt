package toast

import android.content.Context
import android.widget.Toast

/**
 * A toast the app shows: what it says ([ActionType]) shown as an android.widget.Toast.
 */
class ToastEvent private constructor(private val toast: Toast) {

    sealed class ActionType(val text: CharSequence?) {
        /** Plain text, shown for Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
        class ToastMessage(text: CharSequence?, val duration: Int = Toast.LENGTH_SHORT) : ActionType(text)

        /** Text with an icon, given as a drawable id or as an image address. */
        class DialogParams(
            val icon: Int = 0,
            message: CharSequence? = null,
            val imageName: String? = null,
        ) : ActionType(message)
    }

    fun show() = toast.show()

    companion object {
        fun showUserActionToast(context: Context, actionType: ActionType) =
            ToastEvent(Toast.makeText(context, actionType.text, (actionType as? ActionType.ToastMessage)?.duration ?: Toast.LENGTH_SHORT))
    }
}
