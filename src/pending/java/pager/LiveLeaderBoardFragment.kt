/*
 * Shows one leaderboard ranking as a paged list on top of PetListFragment's list handling. The
 * type travels as a parcelable argument. It is read for the Koin-built view model and again in
 * onViewCreated for item building and refresh checks. Pages come in from the view model's
 * leaderBoardData stream and errors from errorFlow. requestData asks for more pages through
 * loadMore, and loadList asks for a reload through refresh.
 */
package pager

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.adapter.items.ItemBuilder
import leaderboard.LiveLeaderboardItem
import app.util.getUserModel
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.live.leaderboard.LeaderBoardViewModel
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import com.privolor.waveradio.util.customview.WaveErrorView
import io.reactivex.rxkotlin.addTo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paging.PageLoader.PageState
import petlist.PetListFragment

class LiveLeaderBoardFragment : PetListFragment() {

    companion object {
        fun newInstance(type: LiveLeaderBoardType): LiveLeaderBoardFragment {
            return LiveLeaderBoardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bundle_leaderboard_type", type)
                }
            }
        }

        /**
         * Throws when the argument is missing, so the fragment has to be created through
         * newInstance.
         */
        fun getLeaderBoardType(arg: Bundle): LiveLeaderBoardType {
            return arg.getParcelable("bundle_leaderboard_type")
                ?: throw IllegalStateException("wrong type")
        }
    }

    /**
     * Assigned in onViewCreated, and any read before that throws.
     */
    private lateinit var type: LiveLeaderBoardType

    private val viewModel: LeaderBoardViewModel by viewModel { parametersOf(getLeaderBoardType(requireArguments())) }

    override fun createItemBuilder(): ItemBuilder<*> {
        return type.createItem { getUserModel().onUserClick(it) }
    }

    override fun subscribeViewModel() {
        // skip(1) drops the first emitted value, so only later pages reach onPageLoaded.
        viewModel.leaderBoardData.skip(1).subscribe {
            onPageLoaded(it)
        }.addTo(disposables)
        viewModel.errorFlow.subscribe {
            showLoadError()
        }.addTo(disposables)
    }

    override fun requestData() {
        viewModel.loadMore()
    }

    override fun loadList() {
        // Only the page whose rankType matches the selected type refreshes, so the other pages do
        // not reload with it.
        if (this.type.rankType != getSelectedType().getTypeValue()) return
        viewModel.refresh()
    }

    override fun showEmptyState() {
        requireBinding().let {
            it.recyclerView.visibility = View.GONE
            it.errorView.visibility = View.VISIBLE
            // Replaces the hidden list with the no-donation hint.
            it.errorView.state = WaveErrorView.State.CustomColor(
                "live_room_donateboardpanel_hint_nodonate",
                2131099708, // resource id
                "",
                0
            )
        }
    }

    override fun buildItems(result: PageState<out Parcelable>) {
        // Each item's index is its position within result.data.
        val items = result.data.mapIndexed { index, data ->
            LiveLeaderboardItem(data as LeaderBoardDto, index)
        }
        adapter.setItems(items, result.hasNext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        type = getLeaderBoardType(requireArguments())
        // Reads the type before calling super, so it is already set when the base class's view
        // setup runs.
        super.onViewCreated(view, savedInstanceState)
    }
}
