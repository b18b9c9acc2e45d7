/*
 * Holds the activity_royal_center views, looked up by id once when the binding is made, for the
 * screen to wire up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R

/** Binds the activity_royal_center layout: toolbar with the web link button, level tabs and their pager. */
class ActivityRoyalCenterBinding(private val rootView: View) : ViewBinding {
    /**
     * Plain findViewById into non-null types, so an absent id fails on construction.
     */
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val urlButton: View = rootView.findViewById(R.id.url_button)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without a parent and does not attach; the caller places the root.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityRoyalCenterBinding(inflater.inflate(R.layout.activity_royal_center, null, false))
    }
}
