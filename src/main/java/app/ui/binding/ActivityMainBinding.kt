/*
 * Builds the main screen's views in code instead of inflating a layout: a vertical LinearLayout
 * holding the fragment container above the tab bar. The constructor is private, so inflate is the
 * only way to get an instance. It uses the inflater only for its context and attaches the root to
 * no parent, handing back the same views the properties expose.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.MainTabBar

/** The main screen: the selected tab's fragment above the tab bar. */
class ActivityMainBinding private constructor(
    private val rootView: LinearLayout,
    val fragmentContainer: FrameLayout,
    val tabBar: MainTabBar,
) : ViewBinding {
    /** Where the screen's snackbars appear. */
    val coordinatorForSnack: FrameLayout get() = fragmentContainer

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val context = inflater.context
            // The ids are set so these views can be looked up by id like inflated ones.
            val container = FrameLayout(context).apply { id = R.id.fragment_container }
            val tabBar = MainTabBar(context).apply { id = R.id.tab_bar }
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // Height 0 with weight 1 lets the container take all the height the tab bar leaves
                // after it is measured at its wrap-content height.
                addView(container, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
                addView(tabBar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }
            return ActivityMainBinding(root, container, tabBar)
        }
    }
}
