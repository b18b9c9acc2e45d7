/*
 * Shows one leaderboard as a pull-to-refresh list whose first row is a top-three header. The time
 * and type that pick the leaderboard come from the fragment's arguments. The view model is built
 * from those arguments and publishes either pairs of results and a has-next flag, or an error.
 * Observers switch between the list, an empty hint and a network error view. The row and header
 * item types emit taps and binding events through subjects, which the fragment turns into profile
 * navigation or an in-place item replacement.
 */
package com.privolor.waveradio.maintab.leaderboards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.analytics2.FollowUserEventFrom
import app.BaseFragment
import app.ui.binding.RefreshListBinding
import app.bindingadapters.addPositionListener
import com.privolor.waveradio.dto.LeaderboardDisplayData
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.util.customview.WaveErrorView
import decoration.ListItemDecoration
import app.adapter.items.MultiTypeAdapter
import leaderboard2.LeaderboardItemType
import leaderboard2.LeaderboardTime
import leaderboard2.LeaderboardType
import leaderboard2.LeaderboardViewModel
import leaderboard2.Top3ItemType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastEvent
import io.reactivex.rxjava3.kotlin.addTo
import app.util.getLocalizedString

class LeaderboardFragment : BaseFragment() {

    private val itemType = LeaderboardItemType()
    // 头部 top3 的 itemType
    private val top3ItemType = Top3ItemType()

    /**
     * Defaults to false when the arguments or the key are absent.
     */
    private val dateShift: Boolean by lazy {
        arguments?.getBoolean(BUNDLE_KEY_DATE_SHIFT, false) ?: false
    }

    private val leaderboardType: LeaderboardType by lazy {
        readType(arguments)
    }

    private val leaderboardTime: LeaderboardTime by lazy {
        readTime(arguments)
    }

    private val hint: String by lazy {
        if (leaderboardType == LeaderboardType.Cookie) "" else ""
    }

    /**
     * The four values are handed to the view model definition in this order, and reading
     * leaderboardType and leaderboardTime here forces their lazy reads from the arguments.
     */
    private val viewModel: LeaderboardViewModel by viewModel {
        parametersOf(leaderboardType, leaderboardTime, hint, dateShift)
    }

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(LayoutInflater.from(context), 1, arrayOf(itemType, top3ItemType))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both item types receive the type before any view is inflated, so rows bound later
        // already know which leaderboard they render.
        itemType.leaderboardType = leaderboardType
        top3ItemType.leaderboardType = leaderboardType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RefreshListBinding.inflate(inflater, container, false).also {
            setViewBinding(it)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding was stored by setViewBinding in onCreateView, so this cast holds only while
        // that method inflates RefreshListBinding.
        val binding = requireBinding() as RefreshListBinding
        binding.refresher.setOnRefreshListener {
            viewModel.refresh()
        }

        // The loading view stays visible until the first data or error event hides it.
        binding.loadingView.isVisible = true
        binding.list.apply {
            adapter = this@LeaderboardFragment.adapter
            addItemDecoration(ListItemDecoration())

            // Each time the listener fires, the view model is asked for the next page.
            addPositionListener {
                viewModel.loadMore()
            }
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. An empty
        // result shows the hint instead of an empty header, and both branches end the refresh
        // spinner.
        viewModel.data.observe(viewLifecycleOwner) {
            val result = it.first
            val hasNext = it.second

            binding.loadingView.isVisible = false
            if (result.isEmpty()) {
                showNoListHint(binding)
            } else {
                showLeaderboard(binding, result, hasNext)
            }
            binding.refresher.isRefreshing = false
        }

        // Any error replaces the whole list with the network error view, even if earlier pages
        // were shown.
        viewModel.error.observe(viewLifecycleOwner) {
            binding.loadingView.isVisible = false
            showNetworkError(binding)
            binding.refresher.isRefreshing = false
        }

        // The emitted item is swapped in the adapter for a copy whose user has its connections
        // replaced, so that row rebinds with the changed user while the rest of its data stays as
        // it was.
        itemType.bindingSubject.subscribe {
            val user = it.first.dto.user.copy(connections = listOf(1))
            adapter.replaceItem(it.first,
                    it.first.copy(
                            dto = it.first.dto.copy(
                                    user = user
                            )
                    )
            )
        }.addTo(disposables)

        itemType.userSubject.subscribe { user ->
            openUser(user)
        }.addTo(disposables)

        top3ItemType.userSubject.subscribe { user ->
            openUser(user)
        }.addTo(disposables)
    }

    /**
     * Deleted accounts get a toast instead of opening a profile.
     */
    private fun openUser(user: UserDto) {
        if (user.isDeleted) {
            showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(), "delete_account_profile_toast")))
        } else {
            PlaylistActivity.startWithUser(requireContext(), user, from = FollowUserEventFrom.FromLeaderBoard)
        }
    }

    private fun showNoListHint(binding: RefreshListBinding) {
        binding.errorView.isVisible = true
        binding.errorView.state = WaveErrorView.State.Custom("leaderboard_hint_nolist", "")
        binding.loadingView.isVisible = false
        binding.list.isVisible = false
    }

    private fun showNetworkError(binding: RefreshListBinding) {
        binding.errorView.isVisible = true
        binding.errorView.state = WaveErrorView.State.NetworkIssue
        binding.loadingView.isVisible = false
        binding.list.isVisible = false
    }

    private fun showLeaderboard(binding: RefreshListBinding, result: List<LeaderboardDisplayData>, hasNext: Boolean) {
        binding.errorView.isVisible = false
        binding.loadingView.isVisible = false
        binding.list.isVisible = true

        val data = mutableListOf<app.bindingadapters.DiffItem<*>>()
        // With more than three entries, the first three fill the header and the rest follow as
        // rows. For five results, indices 0 to 2 go to LeaderboardTop3 and indices 3 and 4 become
        // rows, since subList(3, lastIndex + 1) equals subList(3, size).
        if (result.size > 3) {
            data.add(LeaderboardTop3(result[0].dto, result[1].dto, result[2].dto))
            data.addAll(result.subList(3, result.lastIndex + 1))
            adapter.setItems(data, hasNext)
        } else {
            // With one to three entries only the header is shown, and missing places are passed as
            // null; for two results the third slot is null. Empty results never reach here because
            // the observer routes them to showNoListHint.
            data.add(LeaderboardTop3(result.getOrNull(0)?.dto, result.getOrNull(1)?.dto, result.getOrNull(2)?.dto))
            adapter.setItems(data, hasNext)
        }
    }

    companion object {
        private const val BUNDLE_KEY_LEADERBOARD_TIME = "bundle_key_leaderboard_time"
        private const val BUNDLE_KEY_LEADERBOARD_TYPE = "bundle_key_leaderboard_type"
        private const val BUNDLE_KEY_DATE_SHIFT = "bundle_key_date_shift"

        /**
         * Stores the time and type as Serializable and the flag as a Boolean, under the same keys
         * that readTime, readType and dateShift read back.
         */
        fun newInstance(time: LeaderboardTime, type: LeaderboardType, dateShift: Boolean): LeaderboardFragment {
            return LeaderboardFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_KEY_LEADERBOARD_TIME, time)
                    putSerializable(BUNDLE_KEY_LEADERBOARD_TYPE, type)
                    putBoolean(BUNDLE_KEY_DATE_SHIFT, dateShift)
                }
            }
        }

        /**
         * A null bundle or missing key yields null, and the cast to the non-null type then throws,
         * so callers need arguments built by newInstance.
         */
        fun readTime(bundle: Bundle?): LeaderboardTime {
            return bundle?.getSerializable(BUNDLE_KEY_LEADERBOARD_TIME) as LeaderboardTime
        }

        fun readType(bundle: Bundle?): LeaderboardType {
            return bundle?.getSerializable(BUNDLE_KEY_LEADERBOARD_TYPE) as LeaderboardType
        }
    }
}
