/*
 * Shared base for search screens that lay out a CollapsingListBinding around a SearchViewModel.
 * bindView wires the search box, both lists and their decorations from the view model's params.
 * renderState then switches the loading view, error view, recommendation group and recent list for
 * each LoadState, and handleClickEvent routes row taps to the view model, the profile screen or a
 * toast. recommendAdapter feeds recentList and resultAdapter feeds listView, and both must be
 * assigned before bindView, which copies their current values into the lists.
 */
package com.privolor.waveradio.search

import app.adapter.items.MultiTypeAdapter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.live.LiveRecommendUser
import com.privolor.waveradio.playlist.PlaylistActivity
import com.privolor.waveradio.search.SearchViewModel.SearchParams
import com.privolor.waveradio.util.customview.WaveErrorView
import app.bindingadapters.DividerDecoration
import app.bindingadapters.addPositionListener
import app.analytics2.AppsFlyerEventLogger as EventChannel
import app.login.UserRepository as Session
import app.ui.binding.CollapsingListBinding
import decoration.ItemSpacingDecoration as SpacingDecoration
import app.display.DisplayUtil
import app.util.getLocalizedString
import app.util.setLocalizedText
import org.koin.android.ext.android.get
import app.login.UserRepository
import ui.items.LoadState
import toast.ToastEvent

abstract class SearchActivity2 : BaseRadioActivity() {
    /**
     * The session is resolved from Koin on first access, and the lazy is guarded for access from
     * several threads.
     */
    private val sessionLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Session>()
    }

    protected val session by sessionLazy

    /**
     * Resolved on first access from the scope held by WaveApplication.
     */
    private val repositoryLazy = lazy {
        (this@SearchActivity2.application as WaveApplication).scope.get<UserRepository>()
    }

    private val repository by repositoryLazy

    /**
     * Each activity instance creates its own event logger.
     */
    protected val eventChannel = EventChannel()

    protected var recommendAdapter: MultiTypeAdapter? = null

    protected var resultAdapter: MultiTypeAdapter? = null

    protected fun CollapsingListBinding.renderState(value: LoadState, viewModel: SearchViewModel) {
        when (value) {
            LoadState.INIT -> {
                // A null resultAdapter also compares unequal to 0, so with no adapter the
                // recommendation group is shown; only an adapter with zero items shows the search
                // hint instead.
                if (resultAdapter?.itemCount != 0) {
                    waveErrorView.visibility = View.GONE
                    recommendationGroup.visibility = View.VISIBLE
                } else {
                    waveErrorView.visibility = View.VISIBLE
                    waveErrorView.state = WaveErrorView.State.CustomIcon(
                        "searchpage_hint_search_title",
                        "searchpage_hint_search_content",
                        R.drawable.ic_search_small_gray
                    )
                    recommendationGroup.visibility = View.GONE
                }
                // The view model is told of the init state on every INIT render, after the
                // visibility choice above.
                viewModel.onInitState()
                loadingView.visibility = View.GONE
                recentList.visibility = View.GONE
            }
            // Like ERROR, this branch leaves recentList untouched; only DONE shows it, while INIT
            // and EMPTY hide it.
            LoadState.LOADING, LoadState.INIT_LOADING -> {
                loadingView.visibility = View.VISIBLE
                waveErrorView.visibility = View.GONE
                recommendationGroup.visibility = View.GONE
            }
            LoadState.DONE -> {
                waveErrorView.visibility = View.GONE
                recentList.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                recommendationGroup.visibility = View.GONE
            }
            LoadState.EMPTY -> {
                // The error view gets its no-results state before it is made visible, so it
                // appears with that icon and text.
                waveErrorView.state = WaveErrorView.State.CustomIcon(
                    "searchpage_hint_noresults_title",
                    "searchpage_hint_noresults_content",
                    R.drawable.ic_no_search_results
                )
                waveErrorView.visibility = View.VISIBLE
                recentList.visibility = View.GONE
                loadingView.visibility = View.GONE
                recommendationGroup.visibility = View.GONE
            }
            LoadState.ERROR -> {
                waveErrorView.state = WaveErrorView.State.NetworkIssue
                waveErrorView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                recommendationGroup.visibility = View.GONE
            }
        }
    }

    protected fun CollapsingListBinding.handleClickEvent(
        event: ClickEvent,
        viewModel: SearchViewModel
    ) {
        when (event.type) {
            ClickEvent.EventType.Follow -> viewModel.follow(event.user)
            ClickEvent.EventType.ShowProfile -> {
                // Deleted accounts get a toast and never open the profile screen.
                if (event.user.isDeleted) {
                    showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("delete_account_profile_toast")))
                } else {
                    PlaylistActivity.startWithUser(this@SearchActivity2, event.user)
                }
            }
            ClickEvent.EventType.Invite -> {
                // The invite is handed to the view model, and the list update below goes ahead
                // without checking its outcome.
                viewModel.invite(event.user.id)
                // Mark the invited user as a member in the list currently shown
                if (viewModel.loadState.value == LoadState.INIT) {
                    (resultAdapter?.items as? List<LiveRecommendUser>)?.map { user ->
                        if (user.user.id == event.user.id) {
                            user.copy(isMember = true)
                        } else {
                            user
                        }
                    }?.let {
                        resultAdapter?.setItems(it, false)
                    }
                } else {
                    (recommendAdapter?.items as? List<LiveRecommendUser>)?.map { user ->
                        if (user.user.id == event.user.id) {
                            user.copy(isMember = true)
                        } else {
                            user
                        }
                    }?.let {
                        recommendAdapter?.setItems(it, false)
                    }
                }
            }
            ClickEvent.EventType.SendGift -> viewModel.sendGift(event.user.id)
        }
    }

    protected fun CollapsingListBinding.bindView(viewModel: SearchViewModel) {
        // Only the Recommend params show the back button; every other params gets a leading search
        // icon in the box and, further down, a scroll callback on listView.
        val isRecommend = viewModel.params is SearchParams.Recommend
        backBtn.isVisible = isRecommend
        if (!isRecommend) {
            searchInput.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_actions_search,
                0,
                0,
                0
            )
        }
        // Followed and Private share one title key. Group alone uses DividerDecoration, built from
        // 16 dp converted to pixels, while the rest use SpacingDecoration.
        val (sectionDecoration, titleTextKey) = when (viewModel.params) {
            is SearchParams.Recommend -> SpacingDecoration() to "searchpage_title_recommend"
            is SearchParams.Group -> DividerDecoration(DisplayUtil.dpToPx(16), 0) to "group_function_recommend"
            is SearchParams.Followed, is SearchParams.Private -> SpacingDecoration() to "privateroom_title_youfollowed"
        }
        // The same decoration instance is added to both recentList and listView.
        addItemDecorations(sectionDecoration)
        recommendationHeaderTextView.setLocalizedText(titleTextKey)

        searchInput.hint = getLocalizedString("searchpage_hint_searchbox")

        searchInput.setOnEditorActionListener { v, actionId, event ->
            handleEditorAction(viewModel, v, actionId, event)
        }
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Clearing the text returns the screen to INIT and hides avatarImage, whose click
                // clears the box; any text shows it again.
                if (editable.toString().isEmpty()) {
                    viewModel.resetScreenState(LoadState.INIT)
                    avatarImage.isGone = true
                } else {
                    avatarImage.isVisible = true
                }
            }
        })

        // List
        recentList.adapter = recommendAdapter
        recentList.addPositionListener { viewModel.onRecommendScrolled() }
        listView.adapter = resultAdapter
        if (!isRecommend) {
            listView.addPositionListener { viewModel.onResultScrolled() }
        }

        backBtn.setOnClickListener { finish() }
        avatarImage.setOnClickListener {
            viewModel.resetScreenState(LoadState.INIT)
            // Clearing the text also fires afterTextChanged with an empty value, which resets to
            // INIT a second time and hides avatarImage.
            searchInput.setText("")
            scheduleKeyboardFocus()
        }

    }

    private fun CollapsingListBinding.scheduleKeyboardFocus() {
        // Focus and the soft keyboard are requested 500 ms later, through a runnable posted on the
        // coordinator view.
        coordinator.postDelayed({
            searchInput.requestFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInputFromWindow(
                avatarImage.applicationWindowToken,
                InputMethodManager.SHOW_IMPLICIT, 0
            )
        }, 500)
    }

    private fun CollapsingListBinding.addItemDecorations(decoration: RecyclerView.ItemDecoration) {
        recentList.addItemDecoration(decoration)
        listView.addItemDecoration(decoration)
    }

    /**
     * Searches only on the IME search action with a non-blank query, so a query of spaces does
     * nothing. It returns false in every case, which leaves the action unconsumed for the view's
     * default handling.
     */
    private fun handleEditorAction(
        viewModel: SearchViewModel,
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val query = v.text.toString()
            if (query.isNotBlank()) {
                viewModel.search(query)
            }
        }
        return false
    }
}
