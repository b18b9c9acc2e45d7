package com.privolor.waveradio.live.gift.giftdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import com.privolor.waveradio.baggage.BagViewModel
import com.privolor.waveradio.dto.gift.GiftTabDto

/**
 * One page of the gift panel: the gifts of a tab, four to a row. A tap selects the gift in the
 * panel that holds this page.
 */
class GiftTabFragment : BaseFragment() {

    companion object {
        private const val BUNDLE_KEY_TAB = "bundle_key_tab"
        private const val BUNDLE_KEY_CATEGORY = "bundle_key_category"

        fun newInstance(tab: GiftTabDto, categoryId: String?) = GiftTabFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_TAB to tab, BUNDLE_KEY_CATEGORY to categoryId)
        }
    }

    private val panel get() = parentFragment as GiftDialogWrapperFragment
    private var tab: GiftTabDto? = null
    private var adapter: MultiTypeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tab = tab ?: arguments?.getParcelable(BUNDLE_KEY_TAB)
        val list = RecyclerView(inflater.context)
        list.layoutManager = GridLayoutManager(inflater.context, 4)
        adapter = MultiTypeAdapter(inflater, RecyclerView.VERTICAL, arrayOf(GiftItemDelegate(0) { panel.selectGift(it.gift, tab?.id.orEmpty()) }))
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        panel.viewModel.getGiftMap().observe(viewLifecycleOwner) { showGifts() }
    }

    fun bindTab(tab: GiftTabDto) {
        this.tab = tab
        showGifts()
    }

    /** A bag item was used: the tab's counts are fetched again. */
    fun onRoseUsed(bagData: BagViewModel.BagData) {
        panel.reloadTab(tab?.id)
    }

    /** Shows the tab's gifts that the gift list knows, marking the one selected in the panel. */
    fun showGifts() {
        val tab = tab ?: return
        val gifts = panel.viewModel.getGiftMap().value ?: return
        adapter?.setItems(tab.giftIds.orEmpty().mapNotNull { gifts[it] }.map { gift ->
            GiftDisplayItem.Normal(
                gift, tab.giftIdsWithCount[gift.id] ?: 1, false, panel.selectedGift?.id == gift.id,
                tab.limitedGifts, null, tab.giftIdWithDiscountPoint[gift.id]
            )
        }, false)
    }
}
