/*
 * Holds the activity_achievement layout's views, looked up once by id when the binding is built,
 * so callers reach them as properties.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveTextView

/** Binds the activity_achievement layout: a header with back button and title, the tabs and their pager. */
class ActivityAchievementBinding(private val rootView: View) : ViewBinding {
    /**
     * Plain findViewById into non-null types, so an id missing from the layout fails as the
     * binding is constructed.
     */
    val vHeader: View = rootView.findViewById(R.id.v_header)
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)
    val title: WaveTextView = rootView.findViewById(R.id.title)
    val tabs: TabLayout = rootView.findViewById(R.id.tabs)
    val vpAchievement: ViewPager2 = rootView.findViewById(R.id.vp_achievement)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's layout_ attributes are not applied.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityAchievementBinding(inflater.inflate(R.layout.activity_achievement, null, false))
    }
}
