package common

import android.app.Activity

/** Runs the action once the activity's window has laid out its views. */
fun Activity.postWhenReady(action: () -> Unit) {
    window.decorView.post(action)
}
