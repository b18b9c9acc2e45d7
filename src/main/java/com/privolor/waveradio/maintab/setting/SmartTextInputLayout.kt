/*
 * A text input layout that scrolls itself into view inside its nearest scrolling ancestor whenever
 * its error text changes. The ancestor search prefers a ScrollView and falls back to a
 * NestedScrollView. It runs lazily on first use and its result is then kept. Setting a null error
 * also turns error display off, and scrolling is posted with a short delay on the found ancestor.
 */
package com.privolor.waveradio.maintab.setting

import android.content.Context
import android.util.AttributeSet
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputLayout
import app.userlist2.scrollDescendantIntoView

class SmartTextInputLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    // Nearest ScrollView ancestor, or else the nearest NestedScrollView ancestor
    private val scrollViewLazy = lazy(LazyThreadSafetyMode.NONE) {
        // Lazy caches even a null result, so if this first runs while the view has no parent, no
        // ancestor is ever found later.
        var parent: ViewParent? = parent
        while(parent != null && parent !is ScrollView) {
            parent = parent.parent
        }
        var view: FrameLayout? = parent as? ScrollView
        if (view == null) {
            // The second walk restarts from this view's parent because the first one ended at
            // null.
            parent = this.parent
            while(parent != null && parent !is NestedScrollView) {
                parent = parent.parent
            }
            view = parent as? NestedScrollView
        }
        view
    }
    private val scrollView : FrameLayout? by scrollViewLazy

    private fun scrollToBottom() {
        scrollView?.let {
            it.scrollDescendantIntoView(this)
        }
    }

    override fun setError(value: CharSequence?) {
        // Comparing before super.setError means setting the same error again does not scroll.
        val shouldScroll = error != value
        super.setError(value)
        if (value == null) {
            // Disabling the error on null is what removes the space it occupied.
            isErrorEnabled = false
        }
        if (shouldScroll) {
            scrollToErrorView()
        }
    }

    /** Drops the error message and the space it took. */
    fun clearError() {
        error = null
    }

    fun resetError() = clearError()

    fun scrollToErrorView() {
        // The 160 ms delay lets layout settle with the new error height before scrolling, and
        // without a scrolling ancestor nothing is posted.
        scrollView?.postDelayed({
            scrollToBottom()
        }, 160)
    }

}
