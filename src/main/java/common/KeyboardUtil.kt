/*
 * Hides the soft keyboard for a view through KeyboardHelper.
 */
package common

import android.view.View
import app.bindingadapters.KeyboardHelper

object KeyboardUtil {
    fun hideKeyboard(view: View) = KeyboardHelper.hideKeyboard(view)
}
