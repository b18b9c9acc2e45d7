/*
 * Holds the TabLayout and ViewPager2 of an inflated tab_pager_6 tree, each looked up once at
 * construction. inflate builds the tree against the parent's layout params and attaches it only
 * when asked; a null parent then makes the !! throw.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R

/** Binds the tab_pager_6 layout: tabs over the leaderboard pager. */
class TabPagerBinding6(private val rootView: View) : ViewBinding {
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)
    val leaderBoardViewPager: ViewPager2 = rootView.findViewById(R.id.leader_board_view_pager)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            TabPagerBinding6(inflater.inflate(R.layout.tab_pager_6, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
