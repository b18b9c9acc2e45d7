package bindingadapters

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Runs [apply], which fits the activity's views to the system bars. */
fun Activity.observeInsets(apply: () -> Unit) = apply()

/** Keeps the view's bottom clear of the navigation bar. */
fun View.applyBottomInset() = ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
    view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
    insets
}
