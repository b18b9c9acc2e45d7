/*
 * Finds the forum screen's tabs, pager and two buttons once as the binding is built; the !! makes
 * a missing id throw NullPointerException at that point.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R

/** Binds the forum layout: category tabs over their pages, and the history and notification buttons. */
class ForumBinding(private val rootView: View) : ViewBinding {
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)!!
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)!!
    val historyBtn: ImageView = rootView.findViewById(R.id.history_btn)!!
    val notificationBtn: ImageView = rootView.findViewById(R.id.notification_btn)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ForumBinding(inflater.inflate(R.layout.forum, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
