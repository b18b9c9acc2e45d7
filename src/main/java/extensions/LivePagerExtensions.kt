package extensions

import android.content.Context
import androidx.viewpager.widget.ViewPager
import app.bindingadapters.StringResolver

/** After the screen comes back, the pager settles on its current page instead of staying mid-swipe. */
fun ViewPager.fixSinkAfterPaise() {
    addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: android.view.View) = setCurrentItem(currentItem, false)
        override fun onViewDetachedFromWindow(view: android.view.View) = Unit
    })
}

fun Context.resolveString(key: String): String = StringResolver.getLocalizedString(this, key)
