/*
 * Shows one tab of the decoration center as a scrolling list. The fragment is created for a single
 * tab type. It watches the tab list in the activity-shared view model and rebuilds its adapter
 * from the tab that matches. Rows are a help header, the tab's items and a trailing description
 * row. Taps on rows call back into the fragment, which asks the view model to buy, equip or
 * unequip an item, or opens another screen or a web page. The observer is attached in onResume and
 * removed in onPause, so list updates are only applied while the fragment is resumed.
 */
package com.privolor.waveradio.maintab.deco

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import app.adapter.items.MultiTypeAdapter
import app.BaseFragment
import app.dailymission.ui.EntrySource
import databinding.FragmentDecoBinding
import app.util.ActionObserver
import app.util.openInCustomTab

import com.privolor.waveradio.dto.DecoCenter
import com.privolor.waveradio.maintab.daily.DailyMissionActivity
import com.privolor.waveradio.maintab.daily.TabData
import com.privolor.waveradio.maintab.royal.RoyalCenterActivity
import com.privolor.waveradio.search.SendDecoGiftSearchActivity

import deco.ui.DecoCenterViewModel
import deco.ui.DecoInfoItemBinder
import deco.ui.DecoItemBinder
import decocenter.ItemViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class DecoFragment : BaseFragment() {
    companion object {
        private const val TYPE_KEY = "TYPE_KEY"

        /**
         * Stores the type as a Serializable argument, which tabType reads back lazily. Reading
         * fails with an error if the argument is absent or of another type, so every instance
         * needs to be made through this method.
         */
        fun newInstance(type: DecoCenter.Tab.Type): DecoFragment {
            return DecoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TYPE_KEY, type)
                }
            }
        }
    }

    /**
     * Built lazily on first access in onViewCreated, because it needs requireContext(). The item
     * binder's trailing lambda asks the shared view model to refresh.
     */
    private val adapter: MultiTypeAdapter by lazy {
        val inflater = LayoutInflater.from(requireContext())
        MultiTypeAdapter(
            inflater,
            1, arrayOf(
            DecoInfoItemBinder(::showInfoDialog),
            DecoItemBinder(::handleItemAction, ::openSendGift) {
                viewModel.refreshAction(Unit)
            },
            ItemViewHolder())
        )
    }

    /**
     * Updates that hold no tab of this fragment's type are ignored, and the list already shown
     * stays in place.
     */
    private val tabObserver: ActionObserver<List<DecoCenter.Tab>> =
        ActionObserver({ tabs ->
            val tab = tabs.find { it.type == tabType }

            if (tab != null) {
                // Help header, then the tab's items, then the bottom description
                val data = lifecycleScope.async(Dispatchers.Default) {
                    listOf(DecoInfoItem(tabType, tab.helpInfo)) +
                            tab.items.map { DecoItem(tabType, it) } +
                            DecoBottomDescriptionItem
                }

                lifecycleScope.launch {
                    adapter.setItems(data.await(), false, true, true)
                }
            }
        })

    private val tabType: DecoCenter.Tab.Type by lazy {
        (arguments?.getSerializable(TYPE_KEY) as? DecoCenter.Tab.Type) ?: error("must provide type")
    }

    /**
     * Scoped to the host activity, so all DecoFragment pages in that activity observe one tab list
     * and send their actions to the same view model.
     */
    private val viewModel: DecoCenterViewModel by activityViewModel()

    private fun showInfoDialog(item: DecoInfoItem) {
        BaseInfoDialogFragment.newInstance(
            info = BaseInfoDialogFragment.Info.Deco(
                _i18nTitle = item.item.titleI18NKey,
                _i18nContent = item.item.contentI18NKey,
                url = item.item.url
            )
        )
            .showDialog(parentFragmentManager)
    }

    private fun handleItemAction(item: DecoItem) {
        // Action types not matched below fall to else and do nothing.
        when (item.item.action.type) {
            DecoCenter.Tab.Item.Action.Type.Buy -> {
                viewModel.purchaseItem(tabType, item.item)
            }
            DecoCenter.Tab.Item.Action.Type.Equip -> {
                viewModel.applyItem(tabType, item.item)
            }
            DecoCenter.Tab.Item.Action.Type.UnEquip -> {
                viewModel.unEquipItem(tabType, item.item)
            }
            DecoCenter.Tab.Item.Action.Type.OpenUrl -> {
                val url = item.item.action.url
                url.openInCustomTab(requireContext())
            }
            DecoCenter.Tab.Item.Action.Type.PopupDailyCheckInDialog -> {
                DailyMissionActivity.start(requireContext(), EntrySource.FromDeco, TabData.CheckIn)
            }
            // The Knight, Viscount, Earl and Duke cases open the royal center with 1, 2, 3 and 4
            // as the second argument. ToRoyalCenter passes no second argument.
            DecoCenter.Tab.Item.Action.Type.ShowKnight -> {
                startActivity(
                    RoyalCenterActivity.createIntent(
                        requireContext(),
                        1
                    )
                )
            }
            DecoCenter.Tab.Item.Action.Type.ShowViscount -> {
                startActivity(
                    RoyalCenterActivity.createIntent(
                        requireContext(),
                        2
                    )
                )
            }
            DecoCenter.Tab.Item.Action.Type.ShowEarl -> {
                startActivity(
                    RoyalCenterActivity.createIntent(
                        requireContext(),
                        3
                    )
                )
            }
            DecoCenter.Tab.Item.Action.Type.ShowDuke -> {
                startActivity(
                    RoyalCenterActivity.createIntent(
                        requireContext(),
                        4
                    )
                )
            }
            DecoCenter.Tab.Item.Action.Type.ToRoyalCenter -> {
                startActivity(
                    RoyalCenterActivity.createIntent(
                        requireContext()
                    )
                )
            }
            else -> Unit
        }
    }

    private fun openSendGift(decoItem: DecoItem) {
        SendDecoGiftSearchActivity.launch(requireActivity(), decoItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentDecoBinding.inflate(inflater, container, false).also {
            setViewBinding(it)
        }.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with the observe call in onResume, so the observer is detached whenever the
        // fragment leaves the resumed state.
        viewModel.tabs.removeObserver(tabObserver)
    }

    override fun onResume() {
        super.onResume()
        // Uses viewLifecycleOwner, which is valid here because onResume runs after onViewCreated.
        viewModel.tabs.observe(viewLifecycleOwner, tabObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading adapter here is what triggers its lazy creation, at a point where the context is
        // available.
        requireBinding<FragmentDecoBinding>().recyclerView.adapter = adapter
    }
}
