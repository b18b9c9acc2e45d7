/*
 * Builds a pager with one leaderboard fragment page for each given type, in list order.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import com.privolor.waveradio.util.customview.WaveErrorView

class LiveLeaderBoardPagerAdapter(
    f: Fragment,
    private val types: List<LiveLeaderBoardType>
) : FragmentStateAdapter(f) {
    override fun getItemCount(): Int {
        return types.size
    }

    override fun createFragment(position: Int): Fragment {
        // Every page starts in the Empty error-view state, so only the leaderboard type differs
        // between pages.
        return com.privolor.waveradio.live.leaderboard.LiveLeaderBoardFragment.newInstance(types[position], WaveErrorView.State.Empty)
    }
}
