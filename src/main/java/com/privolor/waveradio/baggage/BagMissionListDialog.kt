/*
 * Shows the bag mission list as a bottom dialog and lets the user claim missions through the
 * fragment-scoped BagMissionViewModel. newInstance stores the live id in the arguments, and a lazy
 * property reads it back for each claim. onCreateView inflates and registers the binding, and
 * onActivityCreated casts it back to set up the recycler, the close click and the LiveData
 * observers. Adapter claim clicks go to the view model, whose state replaces the adapter items and
 * whose error events become toasts.
 */
package com.privolor.waveradio.baggage

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.adapter.items.MultiTypeAdapter
import app.DialogResult
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.baggage.BagMissionViewModel.MissionViewState
import com.privolor.waveradio.util.customview.WaveErrorView
import app.bindingadapters.DividerDecoration
import app.bindingadapters.setDebouncedClickListener
import app.ui.binding.ImageListBinding
import app.display.DisplayUtil
import io.reactivex.Observable
import listitems.ActionButtonItem
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A dialog you can show to view the mission list and claim.
 * Use [newInstance] to get an instance.
 */
class BagMissionListDialog : BaseDialogFragment() {
    private val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
    private val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Only source for shouldUseNoLimitsLayout; it starts false and no code here changes it.
     */
    private var cancelable = false
    /**
     * Null when the dialog was built without newInstance; that null is passed on to
     * completeMission.
     */
    private val liveId by lazy {
        arguments?.getString(LIVE_ID_KEY, null)
    }
    /**
     * Built on first access, in setupRecycler after the view exists, so context is available. Each
     * click gets the item and its action state; only ClaimAction sends a claim and other states
     * are ignored.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            arrayOf(
                ActionButtonItem(showAnimation = false) { item, state ->
                    Logger.log("bagMission onClicked: $item, $state")
                    when (state) {
                        BagItemAction.ClaimAction -> {
                            viewModel.completeMission(item.id, liveId)
                        }
                        else -> {
                        }
                    }
                }
            ),
            WaveErrorView.State.CustomIcon("", "baggage_mission_empty_state", 2131232329)
        )
    }

    /**
     * Koin view model scoped to this dialog; creating it starts the mission load.
     */
    private val viewModel by viewModel<BagMissionViewModel>()

    /**
     * Called once the dialog's view exists, uses the
     * [ImageListBinding] to set up views and observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (binding as? ImageListBinding)?.run {
            setupRecycler(this)
            avatarImage.setDebouncedClickListener {
                dismiss()
            }
            // Tied to viewLifecycleOwner so the observer stops with the view; each ShowList
            // replaces the adapter items.
            viewModel.state.observe(viewLifecycleOwner) {
                when (it) {
                    is MissionViewState.ShowList -> {
                        adapter.setItems(it.list, false, true, true)
                    }
                }
            }
            viewModel.errorEvent.observe(viewLifecycleOwner) {
                it.consume {
                    showToast(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gravity = Gravity.BOTTOM
        dimAmount = 0.0f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = ImageListBinding.inflate(inflater, container, false)
        // Registered with the base class so onActivityCreated can read it back through binding.
        setBinding(binding)
        return binding.root
    }

    /**
     * With getWidth, makes the dialog span the full width while its height follows the content.
     */
    override fun getHeight(): Int {
        return wrapContent
    }

    override fun getWidth(): Int {
        return matchParent
    }

    override fun shouldUseNoLimitsLayout(): Boolean {
        return cancelable
    }

    override fun showForResult(fragmentManager: FragmentManager, args: Bundle?): Observable<DialogResult> {
        return super.showForResult(fragmentManager, arguments)
    }

    private fun setupRecycler(dialogBagMissionListBinding: ImageListBinding) = dialogBagMissionListBinding.run {
        messageList.addItemDecoration(DividerDecoration(0, DisplayUtil.dpToPx(8)))
        messageList.adapter = adapter
    }

    companion object Factory {
        private const val LIVE_ID_KEY = "bundle_live_id"

        /**
         * Example: newInstance("abc") stores "abc" under LIVE_ID_KEY, so liveId later reads "abc".
         */
        fun newInstance(liveId: String): BagMissionListDialog {
            return BagMissionListDialog().apply {
                arguments = bundleOf(LIVE_ID_KEY to liveId)
            }
        }
    }
}
