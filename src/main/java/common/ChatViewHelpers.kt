package common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import app.bindingadapters.KeyboardHelper
import app.bindingadapters.LoadState
import app.util.getLocalizedString

/** The states a request goes through (the load states under their other name). */
typealias RequestStatus = LoadState

/** Localized texts by key. */
object LocalizedStrings {
    fun get(context: Context, key: String) = context.getLocalizedString(key)
}

fun View.hideSoftInput() = KeyboardHelper.hideKeyboard(this)

/** Runs [action] on the main thread after what runs there now. */
fun postOnMainThread(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

/** Calls [action] each time the list is scrolled to its last item. */
fun RecyclerView.onScrollToBottom(action: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!recyclerView.canScrollVertically(1)) action()
        }
    })
}

/** Runs [action] once the activity's window is attached (at once if it is already). */
fun Activity.whenAttachedToWindow(action: () -> Unit) {
    val decor = window.decorView
    if (decor.isAttachedToWindow) return action()
    decor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            action()
        }

        override fun onViewDetachedFromWindow(v: View) {}
    })
}

/** Lays [view] out under the system bars and hides them until the user swipes them back. */
fun Activity.enterImmersive(view: View) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowInsetsControllerCompat(window, view).apply {
        hide(WindowInsetsCompat.Type.systemBars())
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
