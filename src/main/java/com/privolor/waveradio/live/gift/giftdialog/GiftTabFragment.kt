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
import android.net.Uri
import app.bindingadapters.StringResolver
import app.display.DisplayUtil
import app.util.UriUtils
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftTabMeta
import com.privolor.waveradio.dto.gift.RoyalLevel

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
        val ripple = panel.style.giftRippleResId
        val select = { gift: Gift -> panel.selectGift(gift, tab?.id.orEmpty()) }
        val openUrl = { url: Uri -> UriUtils.openInCustomTab(url, requireContext()) }
        val adapter = MultiTypeAdapter(inflater, RecyclerView.VERTICAL, arrayOf(
            GiftItemDelegate(ripple) { select(it.gift) },
            CountedGiftItemDelegate { select(it.gift) },
            RippleItemBinder(ripple) { (it as? GiftDisplayItem.Normal)?.let { item -> select(item.gift) } },
            PaddedAvatarItemBinder(DisplayUtil.dpToPx(16)) { header -> header.webUrl?.let(openUrl) },
            UriItemDelegate(openUrl),
            PlaceholderItemBinder(),
            ActionItemBinder(null),
        ))
        // Gifts four to a row; the tab's banner, hint, link, royal groups and empty row take a whole row.
        list.layoutManager = GridLayoutManager(inflater.context, adapter.getMaxSpanSize()).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = adapter.getItemBuilder(position).getSpanSize()
            }
        }
        list.adapter = adapter
        this.adapter = adapter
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

    /**
     * Shows the tab's gifts that the gift list knows, marking the one selected in the panel: after the tab's banner,
     * hint or link, the guaranteed and evolving gifts with their progress, a pet tab's gifts with the pet's level, a
     * royal tab's gifts grouped by royal level (the levels above the user's locked), and an empty row for no gifts.
     */
    fun showGifts() {
        val tab = tab ?: return
        val gifts = panel.viewModel.getGiftMap().value ?: return
        val selected = panel.selectedGift?.id
        val petLevel = panel.viewModel.getPetLevel().value.takeIf { tab.meta.type == GiftTabMeta.Type.Pet }
        val normal = { gift: Gift ->
            GiftDisplayItem.Normal(gift, tab.giftIdsWithCount[gift.id] ?: 1, false, selected == gift.id,
                tab.limitedGifts, petLevel, tab.giftIdWithDiscountPoint[gift.id])
        }
        val counted = { gift: Gift, type: GiftDisplayItem.Counted.CountedType ->
            GiftDisplayItem.Counted(gift, tab.giftIdsWithCount[gift.id] ?: 0, selected == gift.id, type, 1, false, tab.giftIdWithDiscountPoint[gift.id])
        }
        val tabGifts = tab.giftIds.orEmpty().mapNotNull { gifts[it] }
        val rows: List<GiftDisplayItem<*>> = if (tab.meta.type == GiftTabMeta.Type.Royal) {
            val mine = panel.viewModel.getUserRoyalLevel().value ?: RoyalLevel.None
            tabGifts.groupBy { it.royalLevel }.map { (level, group) -> GiftDisplayItem.Royal(group.map(normal), level.value > mine.value, level) }
        } else tabGifts.map { gift ->
            when {
                gift.type == Gift.Type.GUARANTEED -> counted(gift, GiftDisplayItem.Counted.CountedType.Guaranteed(tab.giftIdWithEndedAt[gift.id]))
                gift.groupId.isNotEmpty() -> counted(gift, GiftDisplayItem.Counted.CountedType.Evolution(
                    gifts.values.filter { it.groupId == gift.groupId }.sortedBy { it.level }))
                else -> normal(gift)
            }
        }
        val meta = tab.meta
        val head: List<GiftDisplayItem<*>> = when (meta.type) {
            GiftTabMeta.Type.Header -> listOf(GiftDisplayItem.Header(meta.type, meta.content, meta.webUrl))
            GiftTabMeta.Type.Hint -> listOf(GiftDisplayItem.Hint(StringResolver.getLocalizedString(requireContext(), meta.content).ifBlank { meta.content }))
            GiftTabMeta.Type.Url -> listOfNotNull(meta.webUrl?.let { GiftDisplayItem.Url(StringResolver.getLocalizedString(requireContext(), meta.content).ifBlank { meta.content }, it) })
            else -> emptyList()
        }
        adapter?.setItems(head + rows.ifEmpty { listOf(GiftDisplayItem.Empty) }, false)
    }
}
