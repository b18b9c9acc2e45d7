/*
 * Shows or hides the soft keyboard for a view through the system input method service. Each call
 * does nothing when that service is unavailable.
 */
package app.bindingadapters

import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

object KeyboardHelper {

    fun hideKeyboard(view: View) {
        ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
            ?.showSoftInput(view, 0)
    }
}
