/*
 * Looks up the channel detail screen's toolbar texts, tabs and pager once, when the binding is
 * built, and hands them out as fields; inflate creates the view and the binding together.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R

/** Binds the channel_detail layout: a toolbar with a title and a subtitle, tabs and their pager. */
class ChannelDetailBinding(private val rootView: View) : ViewBinding {
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val titleText: TextView = rootView.findViewById(R.id.title_text)
    val subtitleText: TextView = rootView.findViewById(R.id.subtitle_text)
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent is passed to inflate only for layout parameters, and attaching happens
         * afterwards, so attachToParent with a null parent throws at parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ChannelDetailBinding(inflater.inflate(R.layout.channel_detail, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
