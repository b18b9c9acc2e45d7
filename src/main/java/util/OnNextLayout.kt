package util

import android.app.Activity
import androidx.core.view.doOnNextLayout

/** Runs [action] once the activity's window has been laid out. */
fun Activity.onNextLayout(action: () -> Unit) = window.decorView.doOnNextLayout { action() }
