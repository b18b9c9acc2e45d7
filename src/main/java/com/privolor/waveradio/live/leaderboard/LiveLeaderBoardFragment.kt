/*
 * Shows one paginated leaderboard ranking in a list, with loading, empty and no-connection states.
 * onCreate reads the leaderboard type and empty state from the arguments and builds the adapter.
 * The view model is created lazily with that type on first access. onViewCreated sizes the views,
 * attaches the adapter and a load-more listener, and subscribes to the view model's data and error
 * streams. Each data emission replaces the list items or shows the empty state, and each error
 * emission shows no-connection.
 */
package com.privolor.waveradio.live.leaderboard

import app.adapter.items.MultiTypeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import app.BaseFragment
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.util.customview.WaveErrorView
import app.util.getUserModel
import app.ui.binding.RecyclerErrorBinding2
import com.privolor.waveradio.util.SpaceItemDecoration
import items.LiveLeaderBoardItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import io.reactivex.rxjava3.kotlin.addTo
import app.bindingadapters.PagedDataSource.Data as PageState
import app.bindingadapters.addPositionListener
import app.bindingadapters.setMargins

// The list layout's views under the names this page gives them.
private val RecyclerErrorBinding2.recyclerView get() = recyclerViewHeader
private val RecyclerErrorBinding2.loading get() = recyclerViewLoading
private val RecyclerErrorBinding2.waveErrorView get() = recyclerViewStateLayout
private val RecyclerErrorBinding2.contentLayout get() = recyclerViewContainer

internal class LiveLeaderBoardFragment : BaseFragment() {

    companion object {
        private const val BUNDLE_KEY_LIVE_LEADERBOARD_TYPE = "bundle_key_live_leaderboard_type"
        private const val BUNDLE_KEY_EMPTY_STATE = "bundle_key_empty_state"

        /**
         * Both values are stored as parcelables under private keys, and getType and getEmptyState
         * read them back from the same keys.
         */
        fun newInstance(type: LiveLeaderBoardType, emptyState: WaveErrorView.State) = LiveLeaderBoardFragment().apply {
            arguments = Bundle().apply {
                putParcelable(BUNDLE_KEY_LIVE_LEADERBOARD_TYPE, type)
                putParcelable(BUNDLE_KEY_EMPTY_STATE, emptyState)
            }
        }

        fun getType(bundle: Bundle?): LiveLeaderBoardType {
            // Requires arguments built by newInstance, because a null bundle or a missing key
            // makes this cast to a non-null type throw.
            return bundle?.getParcelable<LiveLeaderBoardType>(BUNDLE_KEY_LIVE_LEADERBOARD_TYPE) as LiveLeaderBoardType
        }

        fun getEmptyState(bundle: Bundle?): WaveErrorView.State {
            return bundle?.getParcelable<WaveErrorView.State>(BUNDLE_KEY_EMPTY_STATE) as WaveErrorView.State
        }
    }

    private lateinit var type: LiveLeaderBoardType
    private lateinit var emptyState: WaveErrorView.State
    private lateinit var rankAdapter: MultiTypeAdapter
    /**
     * The lazy parameter block reads type, so the view model must not be touched before onCreate
     * has assigned it.
     */
    private val viewModel by viewModel<LeaderBoardViewModel>(parameters = { parametersOf(type) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        type = getType(arguments)
        emptyState = getEmptyState(arguments)

        val inflater = LayoutInflater.from(context)

        // The adapter is built once per fragment instance, so it outlives view recreation. Tapping
        // an item's profile loads that user by id.
        rankAdapter = MultiTypeAdapter(
            inflater,
            1,
            type.createItem { profile -> getUserModel().loadUser(profile.id) },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerErrorBinding2.inflate(inflater, container, false)
            .also { setViewBinding(it) }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding<RecyclerErrorBinding2>()

        // Runs before the list is shown, so the loading and error views already have their offsets
        // when they first appear.
        applyTypeSizing(binding)

        binding.recyclerView.run {
            addItemDecoration(SpaceItemDecoration())
            adapter = rankAdapter
            // The view model decides whether another page exists and whether to load it.
            addPositionListener { viewModel.loadMore() }
        }

        bindObservers(binding)

        // The loading view stays visible until renderLeaderBoard or showNoConnection hides it.
        binding.loading.visibility = View.VISIBLE
    }

    /**
     * Sets up the observers for this fragment.
     */
    private fun bindObservers(binding: RecyclerErrorBinding2) {
        // Both subscriptions go into the base fragment's disposables rather than being held here.
        viewModel.leaderBoardData.subscribe { renderLeaderBoard(binding, it) }.addTo(disposables)
        viewModel.errorFlow.subscribe { showNoConnection(binding) }.addTo(disposables)
    }

    /**
     * Displays the leaderboard data or an error view if the data is empty.
     */
    private fun renderLeaderBoard(
        binding: RecyclerErrorBinding2,
        result: PageState<LeaderBoardDto>
    ) = with(binding) {
        // mapIndexed gives each entry its position in the whole accumulated list, so the third
        // entry gets index 2. hasNext decides whether a load-more row follows the items.
        if (result.data.isNotEmpty()) {
            rankAdapter.setItems(
                items = result.data.mapIndexed { index, dto ->
                    LiveLeaderBoardItem(source = dto, index = index)
                },
                showLoadMore = result.hasNext,
            )

            recyclerView.isVisible = true
            loading.isVisible = false
            waveErrorView.isVisible = false
        } else {
            recyclerView.isVisible = false
            loading.isVisible = false
            waveErrorView.isVisible = true
            // Shows the empty state passed to newInstance, which lets each leaderboard type have
            // its own empty message.
            waveErrorView.state = emptyState
        }
    }

    /**
     * Optionally offsets the loading and error views by the type's top margin.
     */
    private fun applyTypeSizing(binding: RecyclerErrorBinding2) {
        // A type without a top margin keeps the layout's default placement for both views.
        val topMargin = type.topMargin ?: return

        binding.loading.setMargins(top = topMargin)

        // The bottom constraint is cleared on a clone and the clone is applied back, so the error
        // view hangs from the top. The margin then pushes it down instead of shifting a view
        // pinned at both ends.
        ConstraintSet().run {
            clone(binding.contentLayout)
            clear(binding.waveErrorView.id, ConstraintSet.BOTTOM)
            applyTo(binding.contentLayout)
        }

        binding.waveErrorView.setMargins(top = topMargin)
    }

    /**
     * Displays a "No Connection" error state in the UI.
     */
    private fun showNoConnection(binding: RecyclerErrorBinding2) = with(binding) {
        recyclerView.isVisible = false
        loading.isVisible = false
        waveErrorView.isVisible = true
        // This overrides the empty state, and a later data emission can replace it again.
        waveErrorView.state = WaveErrorView.State.NoConnection
    }
}
