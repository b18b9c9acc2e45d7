/*
 * Shows one user's achievements in a grid, either gifts or badges depending on the Type passed
 * through the arguments. newInstance stores the user id and Type in the arguments, the getters
 * read them back, and Koin hands both to the view model. onViewCreated builds the adapter and
 * switch in setupViews before observeData subscribes, because the observers write to the lateinit
 * adapter. For gifts, a click on the switch sets the gift type on the view model and reloads 200
 * ms later. Each dataState emission either fills the list or shows the empty group, and any error
 * shows the empty group.
 */
package com.privolor.waveradio.collections.achievement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.BaseFragment
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.addPositionListener
import app.ui.binding.WaveSwitchPanelBinding
import app.util.setLocalizedText
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.achievement.AchievementActivity.Type
import com.privolor.waveradio.dto.collections.achievement.AchievementDto.GiftType
import com.privolor.waveradio.util.customview.WaveSwitchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AchievementFragment : BaseFragment() {

    //region fields
    private val viewModel: AchievementViewModel by viewModel { parametersOf(userId, type) }
    /**
     * Assigned only in setupViews; if onViewCreated returns early it stays uninitialised, and
     * nothing may touch it.
     */
    private lateinit var achievementAdapter: MultiTypeAdapter
    /**
     * The order of this list sets the switch button order, and indexOf on it gives the button
     * index to select.
     */
    private val giftTypes = listOf(GiftType.RECEIVED, GiftType.SEND)
    //endregion

    //region bundle ext
    private val userId: String?
        get() = arguments?.getString("bundle_key_user_id")
    private val type: Type?
        get() = arguments?.getParcelable("bundle_key_type")
    //endregion

    //region init
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WaveSwitchPanelBinding.inflate(inflater, container, false).also(::setViewBinding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a non-empty user id and a type, the inflated panel is left as it is and no
        // observers are registered.
        if (userId.isNullOrEmpty() || type == null) return
        val binding = requireBinding<WaveSwitchPanelBinding>()
        setupViews(binding)
        observeData(binding)
    }

    private fun setupViews(binding: WaveSwitchPanelBinding) {
        val type = this.type ?: return
        achievementAdapter = MultiTypeAdapter(
            layoutInflater = layoutInflater,
            orientation = 1,
            builderArgs =  arrayOf(
                AchievementItem(type), AchievementTypeDelegate()
            )
        )
        binding.titleText.setLocalizedText("gallery_text_expireddate")
        when (type) {
            Type.GIFT -> {
                binding.icon.setImageResource(R.drawable.icon_gift_small)
                binding.switchView.apply {
                    visibility = View.VISIBLE
                    // The labels are the i18n keys in giftTypes order, which lets a clicked key be
                    // mapped back to its GiftType below.
                    val giftSwitchItems = giftTypes.map(GiftType::nameI18nKey)
                    data = (
                        WaveSwitchView.SwitchData(
                            listOfType = giftSwitchItems,
                            defaultButtonDrawableResId = R.drawable.bg_buy_coin_switch,
                            backgroundResId = R.drawable.bg_buy_coin_switch_bg,
                            defaultTextColor = R.color.white_lavender,
                            selectedTextColor = R.color.pink
                        )
                    )
                    onClickEvent.observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy { key ->
                            val giftType = giftTypes.first { it.nameI18nKey == key }
                            viewModel.setGiftType(giftType)
                            // The gift type changes at once and the reload follows 200 ms later;
                            // the coroutine runs in the fragment's lifecycleScope, not the view's.
                            lifecycleScope.launch {
                                delay(200L)
                                viewModel.invalidate()
                            }
                        }
                        .addTo(disposables)
                }
            }
            Type.BADGE -> {
                binding.switchView.visibility = View.GONE
                // Badges set their subtitle once here, while for gifts the subtitle follows each
                // giftType emission in observeData.
                binding.subtitleText.setLocalizedText(type.emptyIn18nKey)
                binding.icon.setImageResource(R.drawable.icon_badge_small)
            }
        }
        binding.list.apply {
            adapter = achievementAdapter
            (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Each position takes the span size of the builder that renders it, so every item
                // kind sets its own width in the grid.
                override fun getSpanSize(position: Int): Int = achievementAdapter.getItemBuilder(position).getSpanSize()
            }
            addPositionListener { viewModel.retry() }
        }
    }

    private fun observeData(binding: WaveSwitchPanelBinding) {
        viewModel.giftType.observe(viewLifecycleOwner) { giftType ->
            binding.switchView.selectOption(giftTypes.indexOf(giftType))
            binding.subtitleText.setLocalizedText(giftType.emptyI18nKey)
        }
        viewModel.dataState.observe(viewLifecycleOwner) { data ->
            updateEmptyState(binding, isEmpty = data.data.isEmpty())
            // An empty page returns before setItems, so the adapter keeps its old items while
            // hidden. For example, 3 items with hasNext false give a list of 4.
            if (data.data.isEmpty()) return@observe
            val items = ArrayList<app.bindingadapters.DiffItem<*>>().apply {
                addAll(data.data)
                // after the last page, the type itself is appended as an extra item
                if (!data.hasNext) type?.let(::add)
            }
            achievementAdapter.setItems(items.toList(), false)
        }
        // Any error shows the empty group, even if a page was loaded before.
        viewModel.error.observe(viewLifecycleOwner) {
            updateEmptyState(binding, true)
        }
    }

    private fun updateEmptyState(binding: WaveSwitchPanelBinding, isEmpty: Boolean) {
        binding.group.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.list.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
    //endregion

    companion object {
        fun newInstance(userId: String, type: Type): AchievementFragment {
            val fragment = AchievementFragment()
            val bundle = Bundle()
            // The keys must match those read by the userId and type getters.
            bundle.putString("bundle_key_user_id", userId)
            bundle.putParcelable("bundle_key_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
