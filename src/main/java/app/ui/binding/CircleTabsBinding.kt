/*
 * Finds the toolbar, tabs and pager inside a LinearLayout root with requireViewById, which throws
 * IllegalArgumentException when an id is missing, so a wrong layout fails as the binding is built.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.MainToolbarView

/** Binds the circle_tabs layout: the circle tab's toolbar, its category tabs and their pager. */
class CircleTabsBinding(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: MainToolbarView = rootView.requireViewById(R.id.toolbar)
    val tabLayout: TabLayout = rootView.requireViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = rootView.requireViewById(R.id.view_pager)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CircleTabsBinding {
            val root = inflater.inflate(R.layout.circle_tabs, parent, false)
            // With a null parent the attach request is skipped rather than throwing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): CircleTabsBinding = CircleTabsBinding(view as LinearLayout)
    }
}
