/*
 * Lists the user's bag items and sends gifts from them. Its state comes from a BagViewModel scoped
 * to the parent fragment, and the wrapper fragment supplies the live room and the target user.
 * Tapping a gift item asks the view model to use it. Either the mission row or the mission text
 * opens BagMissionListDialog, and a result from that dialog reloads the bag. onGiftSent updates
 * counts in the adapter right away, without reloading.
 */
package com.privolor.waveradio.baggage

import app.adapter.items.MultiTypeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.BaseFragment
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.baggage.BagType
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import app.bindingadapters.DiffItem
import app.bindingadapters.DividerDecoration
import app.bindingadapters.ParentFragmentProvider
import app.bindingadapters.setDebouncedClickListener
import databinding.FragmentBagListBinding
import app.display.DisplayUtil
import io.reactivex.rxkotlin.addTo
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.getUserModel

class BagListFragment : BaseFragment() {
    companion object {
        fun createFragment(): BagListFragment {
            return BagListFragment()
        }
    }

    /**
     * Read on every tap, so each gift goes to the room and user that are current at that moment.
     */
    private val giftBoxWrapper: GiftDialogWrapperFragment by ParentFragmentProvider(this)

    /**
     * Using the parent as owner shares one BagViewModel instance between this list and its parent.
     */
    private val giftViewModel: BagViewModel by viewModel(ownerProducer = { requireParentFragment() })

    /**
     * Null until onViewCreated builds the adapter; onGiftSent does nothing while it is null.
     */
    private var bagAdapter: MultiTypeAdapter? = null
    /**
     * Holds the open mission dialog and is cleared once the dialog emits a result.
     */
    private var giftDialog: BagMissionListDialog? = null

    private fun setupRecyclerView(binding: FragmentBagListBinding) {
        val inflater = LayoutInflater.from(context)

        bagAdapter = MultiTypeAdapter(inflater,
            1,
            arrayOf(
                BagItemDelegate { bagItem ->
                    Logger.log("bagItem Click ${giftBoxWrapper.getCurrentUser()}")
                    // Only gift-type items react to a tap; any other type is ignored.
                    when (bagItem.type) {
                        BagType.Gift -> {
                            val roomInfo = giftBoxWrapper.getLiveDto()
                            val targetUser = giftBoxWrapper.getCurrentUser()

                            // Without a room or target the tooltip is shown; sending to oneself is ignored
                            if (roomInfo != null && targetUser != null) {
                                if (getUserModel()?.currentUser?.id != targetUser.id) {
                                    // The recipient list always holds one id, the wrapper's
                                    // current user.
                                    giftViewModel.useItem(bagItem,
                                        roomInfo.id,
                                        listOf(
                                            targetUser.id,
                                        ))
                                }
                            } else {
                                showTooltip()
                            }

                        }
                        else -> {}
                    }
                },
                GoMissionItemDelegate {
                    loadGiftDialog()
                }))

        binding.bagRecyclerView.apply {
            addItemDecoration(DividerDecoration(0, DisplayUtil.dpToPx(10)))
            adapter = bagAdapter
        }
    }

    private fun loadGiftDialog() {
        // A missing live room or a missing room id both return without opening a dialog.
        val roomInfo = giftBoxWrapper.getLiveDto() ?: return
        giftDialog = BagMissionListDialog.newInstance(roomInfo.id ?: return).also {
            requireNotNull(it)
            it.showForResult(childFragmentManager, null)
                .subscribe { _ ->
                    giftViewModel.refreshBag()
                    giftDialog = null
                }
                .addTo(disposables)
        }
    }
    private fun showTooltip() {
        ToastEvent.showUserActionToast(requireActivity(), ToastEvent.ActionType.ToastMessage(getLocalizedString(requireContext(),"multimic_tooltips"))).show()
    }
    // Lowers the sent item's amount by one, or removes it when none remain
    fun onGiftSent(bag: BagViewModel.BagData) {
        val adapter = bagAdapter ?: return
        // The search covers only Bag rows, so the mission row and any other types are skipped, and
        // rows match by item id.
        val existingItem = adapter.items.filterIsInstance<BagListItem.Bag>()
            .find { it.item.id == bag.item.id }

        existingItem?.let { item ->
            val newAmount = item.item.amount - 1
            // For example, an amount of 1 drops to 0 and the row is removed, while 3 becomes 2 and
            // the row is replaced with a copy. If no row matches, nothing changes.
            if (newAmount == 0) {
                @Suppress("UNCHECKED_CAST")
                adapter.setItems((adapter.items - item) as List<DiffItem<*>>, showLoadMore = false)
            } else {
                val newItem = BagListItem.Bag(item.item.copy(amount = newAmount))
                adapter.replaceItem(item, newItem)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentBagListBinding.inflate(inflater, container, false)
        // Stores the binding so that requireBinding in onViewCreated can return it.
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = requireBinding<FragmentBagListBinding>()

        setupRecyclerView(binding)

        binding.goMissionText.setDebouncedClickListener {
            loadGiftDialog()
        }
        // Observing with the view's lifecycle stops updates once the view is destroyed, and a
        // recreated view observes again.
        giftViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is BagListState.ShowList -> {
                    binding.emptyViewGroup.isVisible = false
                    binding.bagRecyclerView.isVisible = true

                    bagAdapter?.setItems(it.list, false, true, true)
                }
                is BagListState.Empty -> {
                    // The empty state only toggles visibility, and the adapter keeps its previous
                    // items.
                    binding.emptyViewGroup.isVisible = true
                    binding.bagRecyclerView.isVisible = false
                }
            }
        }

        giftViewModel.toast.observe(viewLifecycleOwner) { event ->
            event.consume { showToast(this) }
        }
    }
}
