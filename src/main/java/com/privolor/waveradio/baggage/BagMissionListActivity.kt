/*
 * Shows the bag mission list. onCreate inflates the header-list layout and wires the toolbar and
 * recycler view, then renders each ShowList state from the view model into a multi-type adapter. A
 * row action click either opens the live stream for the item's liveId or asks the view model to
 * complete the mission by its id.
 */
package com.privolor.waveradio.baggage

import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.bindingadapters.DividerDecoration
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.util.customview.WaveErrorView
import app.ui.binding.HeaderListBinding
import app.display.DisplayUtil
import listitems.ActionButtonItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util.getLocalizedString
import app.util.setLocalizedText

class BagMissionListActivity : BaseRadioActivity() {

	companion object {
		fun start(context: Context) = context.startActivity(Intent(context, BagMissionListActivity::class.java))
	}

	private val viewModel: BagMissionViewModel by viewModel()

	/**
	 * Lazy, so the adapter, whose LayoutInflater needs this activity, is built on first use in
	 * setupRecyclerView during onCreate rather than when the activity is constructed.
	 */
	private val adapter: MultiTypeAdapter by lazy {
		MultiTypeAdapter(
			LayoutInflater.from(this),
			1,
			arrayOf<ItemBuilder<*>>(
				ActionButtonItem(
					showActionOnItem = true,
					clickActionListener = { item, action ->
						if (action == BagItemAction.ActiveAction) {
							// Active and live actions both open the same stream screen for the
							// item's liveId.
							PullStreamActivity.start(this, item.liveId)
						}
						else if (action == BagItemAction.LiveAction) {
							PullStreamActivity.start(this, item.liveId)
						}
						else if (action == BagItemAction.ClaimAction) {
							// Claim completes the mission by the item's id rather than its liveId;
							// any other action falls through with no effect.
							viewModel.completeMission(item.id)
						}
					}
				)
			),
			emptyState = WaveErrorView.State.CustomIcon(
				"",
				"baggage_mission_empty_state",
				R.drawable.ic_info
			)
		)
	}

	private fun setupRecyclerView(binding: HeaderListBinding) {
		binding.recyclerView.run {
			addItemDecoration(DividerDecoration(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(8)))
			adapter = this@BagMissionListActivity.adapter
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = HeaderListBinding.inflate(layoutInflater)
		// binding is not declared here as HeaderListBinding, so the cast is needed to reach the
		// toolbar, title and recycler views.
		with(binding as HeaderListBinding) {
			setContentView(root)
			runOnApi35OrFallback { root.applyWindowInsetsListener() }
			setupRecyclerView(this)
			toolbar.run {
				title = getLocalizedString("baggage_list_title")
				setNavigationOnClickListener { finish() }
			}
			titleText.setLocalizedText("baggage_content")
			// Only ShowList is rendered; any other state is ignored and leaves the current list on
			// screen.
			viewModel.state.observe(this@BagMissionListActivity) {
				when (it) {
					is BagMissionViewModel.MissionViewState.ShowList -> {
						adapter.setItems(it.list, false, true, true)
						// The header text tracks the list: a list of 0 missions hides it, while 3
						// missions show it.
						titleText.isVisible = it.list.isNotEmpty()
					}
					else -> {}
				}
			}
			viewModel.errorEvent.observe(this@BagMissionListActivity) {
				it.consume { showToast(this) }
			}
		}
	}

}
