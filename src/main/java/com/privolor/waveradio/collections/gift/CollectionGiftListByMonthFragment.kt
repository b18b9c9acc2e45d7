/*
 * Shows one year's campaigns for one month at a time in Compose. Arrows and a month picker change
 * the month, and tapping a campaign opens its gift list. The year and title come from the
 * arguments written by newInstance. CampaignMonthViewModel is built from these plus the
 * activity-scoped CollectionGiftViewModel's user id, and that shared model also supplies the
 * background. Every month change goes through monthViewModel.selectMonth. The screen redraws from
 * displayDataFlow and pickerVisibleFlow.
 */
package com.privolor.waveradio.collections.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.BaseFragment
import app.bindingadapters.FragmentActivityProvider
import app.gift.ui.CampaignItem
import app.gift.ui.CampaignMonthViewModel
import app.gift.ui.CollectionGiftMonthPicker
import app.gift.ui.FragmentController
import app.gift.ui.Month
import app.gift.ui.MonthGiftListSingletons
import app.ui.common.clickWithRipple
import app.ui.common.localize
import app.util.disposeComposeOnDestroy
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import java.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** One year's campaigns, a month at a time; a campaign opens its gift list. */
internal class CollectionGiftListByMonthFragment : BaseFragment() {

    /**
     * Back and forward navigation both go through this controller, supplied by
     * FragmentActivityProvider.
     */
    private val mainView: FragmentController by FragmentActivityProvider(this)
    private val viewModel: CollectionGiftViewModel by activityViewModel()
    /**
     * requireArguments throws if the fragment was created without arguments, and a missing year
     * key reads as 0.
     */
    private val year by lazy { requireArguments().getInt(BUNDLE_YEAR) }
    private val toolbarTitle by lazy { requireArguments().getString(BUNDLE_TOOLBAR_TITLE).orEmpty() }
    /**
     * userId.value is read once, when this view model is first created, so a later change of user
     * id does not reach it.
     */
    private val monthViewModel: CampaignMonthViewModel by viewModel {
        parametersOf(viewModel.userId.value, year, toolbarTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            disposeComposeOnDestroy(this)
            setContent {
                val data by monthViewModel.displayDataFlow.collectAsState()
                val background by viewModel.backgroundFlow.collectAsState()
                val pickerVisible by monthViewModel.pickerVisibleFlow.collectAsState()
                // Taken from the first locale of the current configuration and handed to every
                // CampaignItem.
                val language = LocalConfiguration.current.locales[0].language
                BaseTopAppBarWithContentCompose(
                    BaseTopAppBarWithContentComposeData(data.toolbarTitle, background, true),
                    onBackClicked = { mainView.onBackPressed() },
                    content = { modifier ->
                        Box(modifier.fillMaxSize()) {
                            Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Months are 1-based here, so Month.values()[data.month - 1]
                                    // maps 1 to the first entry. The arrows pass data.month - 1
                                    // and + 1 unchecked, so from month 1 the request is 0.
                                    IconButton(onClick = { monthViewModel.selectMonth(data.month - 1) }, content = MonthGiftListSingletons.prevIconComposable)
                                    // Tapping the month label opens the picker.
                                    Text(
                                        text = localize(Month.values()[data.month - 1].i18n),
                                        color = Color.White,
                                        modifier = Modifier.clickWithRipple { monthViewModel.setPickerVisible(true) }
                                    )
                                    IconButton(onClick = { monthViewModel.selectMonth(data.month + 1) }, content = MonthGiftListSingletons.nextIconComposable)
                                }
                                // With no campaigns for the month, the empty state replaces the
                                // list.
                                if (data.campaigns.isEmpty()) {
                                    MonthGiftListSingletons.emptyStateComposable()
                                } else {
                                    LazyColumn {
                                        items(data.campaigns) { campaign ->
                                            CampaignItem(campaign, language, onItemClicked = {
                                                mainView.showFragment(CollectionGiftListByCampaignFragment.newInstance(it, year, toolbarTitle))
                                            })
                                        }
                                    }
                                }
                            }
                            // Drawn in the Box after the Column, so the picker overlays the month
                            // row and the list.
                            if (pickerVisible) {
                                CollectionGiftMonthPicker(
                                    selectedYear = year,
                                    currentYear = LocalDate.now().year,
                                    selectedMonth = data.month,
                                    headerSpacing = 48,
                                    onItemClicked = {
                                        monthViewModel.setPickerVisible(false)
                                        monthViewModel.selectMonth(it)
                                    },
                                    onDismiss = { monthViewModel.setPickerVisible(false) }
                                )
                            }
                        }
                    }
                )
            }
        }

    companion object {
        private const val BUNDLE_YEAR = "bundle_year"
        private const val BUNDLE_TOOLBAR_TITLE = "bundle_toolbar_title"

        fun newInstance(year: Int, toolbarTitle: String = "") = CollectionGiftListByMonthFragment().apply {
            arguments = bundleOf(BUNDLE_YEAR to year, BUNDLE_TOOLBAR_TITLE to toolbarTitle)
        }
    }
}
