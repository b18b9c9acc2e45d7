/*
 * Builds one page per leaderboard type of the `listType` read from the arguments. Page swipes and
 * switch taps both go through `selectTab` with a page index. `initArguments` must set `listType`
 * before `initViews` or `setupSwitchView` reads it.
 */
package pager

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import com.privolor.waveradio.pet.child.list.PetListType
import com.privolor.waveradio.util.customview.WaveSwitchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import petlist.PetListFragment

/** The pet leaderboard: one page per leaderboard type, kept in step with the switch view. */
class PagerFragment : PetListFragment<PetListType.Leaderboard>() {

    companion object {
        fun newInstance(type: PetListType.Leaderboard) = PagerFragment().apply {
            arguments = Bundle().apply { putParcelable("bundle_key_type", type) }
        }
    }

    override fun initArguments() {
        // If the argument is missing, `requireNotNull` throws with "wrong type".
        listType = requireNotNull(requireArguments().getParcelable("bundle_key_type")) { "wrong type" }
    }

    override fun initViews() {
        binding.viewPager.adapter = LiveLeaderBoardPagerAdapter(this, listType.types)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
    }

    override fun setupSwitchView() {
        binding.switchView.data = WaveSwitchView.SwitchData(
            listType.types.map { it.titleKey() },
            listType.backgroundResId,
            listType.defaultTextColor,
            listType.activateTextColor,
            listType.optionBackgroundResId
        )
        // The tapped title is mapped back to an index by matching switch labels, and the first
        // match wins. Every type except DailyPet shares "pet_rank_all_time", and an unknown title
        // gives -1. For example, with types [DailyPet, another], a tap on "pet_rank_all_time"
        // selects 1.
        binding.switchView.onClickEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { title -> selectTab(listType.types.map { it.titleKey() }.indexOf(title)) }
            .addTo(disposables)
    }

    /** The switch label of a pet board: daily or all-time. */
    private fun LiveLeaderBoardType.titleKey() = if (this is LiveLeaderBoardType.DailyPet) "pet_rank_daily" else "pet_rank_all_time"
}
