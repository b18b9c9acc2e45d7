/*
 * Shows followed live streams in a two-column grid and asks for the next page as the list scrolls.
 * onCreate inflates the binding, builds the adapter and the RecyclerView in setupToolbar, shows a
 * loading state, then follows two LiveData streams from FollowingLivesViewModel. livesResult
 * carries a pair of the list and a has-next flag. errorEvent carries a failure. Each state helper
 * sets errorView, loadingView and recycler together, so exactly one of them is visible after any
 * update.
 */
package com.privolor.waveradio.maintab.followinglives

import app.chat.showPayRoomCheckForLive
import app.adapter.items.MultiTypeAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.bindingadapters.GridSpacingDecoration
import app.bindingadapters.addPositionListener
import app.bindingadapters.runOnApi35OrFallback
import app.bindingadapters.applyWindowInsetsListener
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.customview.WaveErrorView
import app.ui.binding.ListWithErrorBinding
import app.display.DisplayUtil
import app.home.HomeItem
import app.home.StreamerItemDelegate
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.getLocalizedString
import viewmodel.FollowingLivesViewModel

class FollowingLivesActivity : BaseRadioActivity() {
    private val viewModel: FollowingLivesViewModel by viewModel()
    private lateinit var liveAdapter: MultiTypeAdapter

    /**
     * Fixed at true and passed as the first argument of StreamerItemDelegate.
     */
    private fun canFollow() = true

    private fun setupToolbar(binding: ListWithErrorBinding) {
        binding.toolbar.also {
            it.title = getLocalizedString("livepage_followinglive_pagetitle")
            it.setNavigationOnClickListener { finish() }
        }
        // The lateinit adapter must be created before setupRecyclerView runs, since that method
        // assigns it to the list. Tapping a streamer item runs showPayRoomCheckForLive with that
        // live's id.
        liveAdapter = MultiTypeAdapter(
            LayoutInflater.from(this),
            1,
            arrayOf(StreamerItemDelegate(canFollow()) { showPayRoomCheckForLive(it.id) })
        )
        setupRecyclerView(binding)
    }

    /**
     * Two spans; the spacing values are given in dp and converted to pixels before being handed to
     * GridSpacingDecoration.
     */
    private fun setupRecyclerView(binding: ListWithErrorBinding) = with(binding) {
        val layoutManager = GridLayoutManager(
            this@FollowingLivesActivity,
            2 // span count
        )
        val dividerDecoration = GridSpacingDecoration(
            2,
            DisplayUtil.dpToPx(12),
            true,
            DisplayUtil.dpToPx(8),
            DisplayUtil.dpToPx(16),
            DisplayUtil.dpToPx(8)
        )
        recycler.also {
            it.layoutManager = layoutManager
            it.adapter = liveAdapter
            it.addItemDecoration(dividerDecoration)
            // The callback ignores the position it receives and always calls loadNextPage, so the
            // view model decides whether another page is fetched.
            it.addPositionListener {  _ ->
                viewModel.loadNextPage()
            }
        }
    }

    private fun showNoLiveRoomState(binding: ListWithErrorBinding): Unit = with(binding) {
        errorView.visibility = View.VISIBLE
        // Custom state built from localization keys for the title and body of the no-live-room
        // hint.
        errorView.state = (
            WaveErrorView.State.Custom(
                "home_hint_noliveroom_title",
                "home_hint_noliveroom_content"
            )
        )
        loadingView.visibility = View.GONE
        recycler.visibility = View.GONE
    }

    private fun showNetworkErrorState(binding: ListWithErrorBinding): Unit = with(binding) {
        errorView.visibility = View.VISIBLE
        errorView.state = WaveErrorView.State.NetworkIssue
        loadingView.visibility = View.GONE
        recycler.visibility = View.GONE
    }

    private fun showLoadingState(binding: ListWithErrorBinding): Unit = with(binding) {
        errorView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        recycler.visibility = View.GONE

    }

    private fun renderLives(
        binding: ListWithErrorBinding,
        result: List<LiveDto>,
        hasNext: Boolean
    ) = with(binding) {
        errorView.visibility = View.GONE
        loadingView.visibility = View.GONE
        recycler.visibility = View.VISIBLE
        // Each LiveDto is wrapped as a StreamerItem; hasNext is handed to the adapter along with
        // the items.
        liveAdapter.setItems(result.map { app.home.HomeListItem.StreamerItem(it) }, hasNext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setBinding stores the binding in the base activity, where onDestroy later reads it back
        // through a cast.
        val binding = ListWithErrorBinding.inflate(layoutInflater).also {
            setBinding(it)
            setContentView(it.root)
        }
        runOnApi35OrFallback { binding.root.applyWindowInsetsListener() }
        setupToolbar(binding)
        // The loading view stays up until the first list or error arrives.
        showLoadingState(binding)
        viewModel.livesResult.observe(this) {
            // first is the list and second is the has-next flag; an empty list replaces the grid
            // with the no-live-room hint instead of rendering nothing.
            if (it.first.isEmpty()) {
                showNoLiveRoomState(binding)
            } else {
                renderLives(binding, it.first, it.second)
            }
        }
        // Any error is logged and then replaces the screen with the network-error view, even if a
        // list was already showing.
        viewModel.errorEvent.observe(this) { exception ->
            Logger.logError(exception)
            showNetworkErrorState(binding)
        }
    }

    /**
     * Detaches the adapter from the RecyclerView, reaching the binding through the base class and
     * casting it to ListWithErrorBinding.
     */
    override fun onDestroy() {
        super.onDestroy()
        (binding as ListWithErrorBinding).recycler.adapter = null
    }

    companion object {
        /**
         * Builds a plain explicit intent for this activity with no extras.
         */
        fun createIntent(context: Context) = Intent(
            context,
            FollowingLivesActivity::class.java
        )
    }
}
