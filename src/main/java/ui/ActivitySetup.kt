/*
 * Pads the bound root view by the system bars' insets each time insets are applied.
 */
package ui

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding

/** Keeps the screen's content clear of the system bars. */
fun Activity.setupWithBinding(binding: () -> ViewBinding) {
    ViewCompat.setOnApplyWindowInsetsListener(binding().root) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // Returning CONSUMED stops the insets at the root, so its children do not pad again.
        WindowInsetsCompat.CONSUMED
    }
}
