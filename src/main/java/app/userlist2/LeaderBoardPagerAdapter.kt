/*
 * Feeds a ViewPager2 one leaderboard fragment per page, for the daily top fans, monthly top fans
 * and all-time boards, each built for selfId. A single fixed list drives the page count, fragment
 * creation and tab titles, so a position maps to the same board in all three.
 */
package app.userlist2

import com.privolor.waveradio.R

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.bindingadapters.StringResolver
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardFragment
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.AllTime
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.AllTimePet
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.DailyPet
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.DailyTopFans
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.Donation
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.Hourly
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType.MonthlyTopFans
import com.privolor.waveradio.util.customview.WaveErrorView

@StabilityInferred(parameters = 0)
class LeaderBoardPagerAdapter(
    private val context: Context,
    private val selfId: String,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The order here fixes page order: position 0 is daily, 1 is monthly and 2 is all-time.
     */
    private val leaderBoardTypes = listOf<LiveLeaderBoardType>(
        DailyTopFans(selfId),
        MonthlyTopFans(selfId),
        AllTime(selfId)
    )

    fun getPageTitle(position: Int): CharSequence {
        // Maps the board's type to a string key. Any type not in leaderBoardTypes throws
        // IllegalStateException, and a position outside 0..2 fails in the list lookup first.
        return StringResolver.getLocalizedString(
            context, when (leaderBoardTypes[position]) {
                is AllTime -> "live_room_donateboardpanel_tab_alltime"
                is DailyTopFans -> "settings_leaderboard_tab_today"
                is MonthlyTopFans -> "settings_leaderboard_tab_month"
                is Donation, is Hourly, is DailyPet, is AllTimePet -> throw IllegalStateException("not supported")
            }
        )
    }

    override fun getItemCount(): Int = leaderBoardTypes.size

    /**
     * Each page gets a new fragment for its board, with an empty state set by a title key, a text
     * color and a sticker drawable.
     */
    override fun createFragment(position: Int): Fragment =
        LiveLeaderBoardFragment.newInstance(
            leaderBoardTypes[position],
            WaveErrorView.State.CustomIconAndColor("my_monthlydonatepage_hint_nodonate_title", R.color.textWeakColor2,
                "", 0, R.drawable.explore_empty_sticker)
        )

}
