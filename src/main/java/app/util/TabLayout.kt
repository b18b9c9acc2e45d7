/*
 * Gives each tab a minimum width of screen width divided by tabSize, so 1080 px over 4 tabs gives
 * 270 px each.
 */
package app.util

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

fun TabLayout.setTabWidths(tabSize: Int) {
    val layout = getChildAt(0) as? ViewGroup
    val width = resources.displayMetrics.widthPixels / tabSize
    for (i in 0 until this.tabCount) {
        layout?.getChildAt(i)?.minimumWidth = width
    }
}
