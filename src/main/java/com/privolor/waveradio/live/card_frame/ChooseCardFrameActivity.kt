/*
 * Screen for choosing a card frame. It reads the ChooseCardFrameData passed in its intent and
 * hands it to a Koin-built FramePreviewViewModel. The view model's frame items fill a multi-type
 * RecyclerView, and a Compose view shows the preview. Item clicks go to select, item expiry goes
 * to a throttled confirm, and save calls save and then closes the screen.
 */
package com.privolor.waveradio.live.card_frame

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.bindingadapters.setDebouncedClickListener
import app.cardframe.EmptyDisplayItemDelegate
import app.cardframe.FramePreViewUseCase as FramePreviewFromViewModel
import app.cardframe.HeaderInfoDelegate
import app.cardframe.StreamerCardFrameDelegate
import app.hint.HintType
import app.ui.binding.ToolbarRecyclerBinding3
import app.util.debounce
import app.util.getParcelableExtraCompat
import app.viewmodel.FramePreviewViewModel
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pushstream.pushsetting.HintDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChooseCardFrameActivity : BaseRadioActivity()
{
	companion object
	{
		// The extra key must match the one frameData reads back.
		fun createIntent(context: Context, data: ChooseCardFrameData): Intent {
			return Intent(context, ChooseCardFrameActivity::class.java)
					.putExtra("bundle_frame_data", data)
		}

		// The custom fade_in entry pairs with the fade_out exit applied in finish.
		fun start(context: Context, data: ChooseCardFrameData) {
			context.startActivity(createIntent(context, data), ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, 0).toBundle())
		}
	}

	/**
	 * This is resolved on first access, at the latest when onCreate observes frameItems. If the
	 * extra is absent, that access throws IllegalStateException.
	 */
	private val frameData: ChooseCardFrameData by lazy {
		intent.getParcelableExtraCompat("bundle_frame_data", ChooseCardFrameData::class.java)
				?: throw IllegalStateException("bundle null")
	}

	/**
	 * The parcel data is passed to the Koin definition as its constructor parameter.
	 */
	private val viewModel: FramePreviewViewModel by viewModel { parametersOf(frameData) }

	private lateinit var frameAdapter: MultiTypeAdapter

	override fun finish()
	{
		super.finish()
		// This runs after super.finish so the closing transition uses no enter animation and fades
		// this screen out.
		overridePendingTransition(0, R.anim.fade_out)
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		val binding = ToolbarRecyclerBinding3.inflate(layoutInflater).also {
			setBinding(it)
			setContentView(it.root)
			// Insets are applied on API 35 and up.
			runOnApi35OrFallback { it.root.applyWindowInsetsListener() }
		}

		binding.toolbar.setNavigationOnClickListener { finish() }

		val inflater = LayoutInflater.from(this)

		val headerDelegate = HeaderInfoDelegate {
			// open mode picker dialog
			HintDialog.newInstance(HintType.CardFrame)
					.show(supportFragmentManager)
		}

		val streamerDelegate = StreamerCardFrameDelegate(
				onItemClick = { item ->
					viewModel.select(item)
				},
				onItemExpired = {
					throttledCallback(Unit)
				})

		frameAdapter = MultiTypeAdapter(inflater, 1, arrayOf(headerDelegate, streamerDelegate, EmptyDisplayItemDelegate()))

		binding.recyclerView.adapter = frameAdapter
		binding.recyclerView.itemAnimator = null
		binding.composeView.setContent { FramePreviewFromViewModel(viewModel) }

		binding.saveButton.setDebouncedClickListener {
			viewModel.save()
			finish()
		}

		// Observers are tied to this activity's lifecycle, and saveEnabled alone decides whether
		// saving is allowed.
		viewModel.frameItems.observe(this) { items -> frameAdapter.setItems(items, false) }
		viewModel.saveEnabled.observe(this) { enabled -> binding.saveButton.isEnabled = enabled }
	}

	/**
	 * All items share one lazily created instance that wraps confirm with a 1000 ms window on
	 * lifecycleScope.
	 */
	private val throttledCallback by lazy {
		debounce<Unit>(1_000L, lifecycleScope) {
			viewModel.confirm()
		}
	}
}
