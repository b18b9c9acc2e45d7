/*
 * Shows a year-level overview of gift collections as a Compose screen hosted in a fragment.
 * onCreateView builds a ComposeView whose content asks the activity-scoped view model to load the
 * collection, then collects its display-data and background flows and passes them to Page. Page
 * wraps TitleWithContent in a top app bar and decides where each click goes. The general banner
 * opens the by-campaign list and logs a banner click, while a grid item either launches
 * AchievementActivity or opens the by-month list for that item's year.
 */
package com.privolor.waveradio.collections.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.BaseFragment
import app.gift.ui.FragmentController
import app.bindingadapters.FragmentActivityProvider
import app.analytics3.CollectionEvent
import app.ui.common.CornerShapes
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.util.disposeComposeOnDestroy
import app.util.getLocalizedString
import com.bumptech.glide.integration.compose.GlideImage
import com.privolor.waveradio.R
import com.privolor.waveradio.collections.achievement.AchievementActivity
import com.privolor.waveradio.collections.gift.model.DisplayData
import com.privolor.waveradio.dto.collections.gift.CampaignType
import com.privolor.waveradio.dto.collections.gift.CollectionDto
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class CollectionGiftListByYearFragment : BaseFragment() {

    /**
     * Navigation target for this screen: it receives the back press and each fragment pushed from
     * a click.
     */
    private val mainView: FragmentController by FragmentActivityProvider(this)
    /**
     * Resolved from the hosting activity's scope, so the same instance and its loaded state
     * outlive this fragment and are shared with anything else that resolves it from that activity.
     */
    private val viewModel: CollectionGiftViewModel by activityViewModel()

    @Composable
    fun Page(data: DisplayData.ByYear, bg: BackgroundStyle.GradientBg) {
        BaseTopAppBarWithContentCompose(BaseTopAppBarWithContentComposeData(titleText = data.toolbarTitle, backgroundStyle = bg, true),
            onBackClicked = { mainView.onBackPressed() }, content = { modifier ->
            TitleWithContent(data = data, modifier = modifier, onGeneralItemClicked = {
                mainView.showFragment(
                    CollectionGiftListByCampaignFragment.newInstance(
                        toolbarTitle = getLocalizedString(requireContext(), "collect_giftpage_subtitle_notevent")
                    )
                )
                eventBus.logAnalyticEvent(CollectionEvent.BannerClick(CampaignType.General, ""))
            }) { dto ->
                if (dto.getCampaignType() == CampaignType.LegacyCampaign) AchievementActivity.launch(requireContext(), viewModel.userId.value)
                else mainView.showFragment(CollectionGiftListByMonthFragment.newInstance(dto.year))
            }
        })
    }

    @OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)
    @Composable
    fun TitleWithContent(
        data: DisplayData.ByYear, modifier: Modifier, onGeneralItemClicked: () -> Unit, onCampaignItemClicked: (CollectionDto) -> Unit
    ) {
        Column(
            modifier = modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(text = data.generalDtoTitle, color = getColorRes(R.color.white), fontSize = 16.sp, fontWeight = FontWeight.W500)
            Spacer(modifier = Modifier.height(16.dp))
            // May be null, in which case the image gets a null model, but the click handler is
            // attached either way.
            val general = data.general
            GlideImage(
                model = general?.bannerUrl,
                contentDescription = "banner",
                modifier = Modifier
                    .aspectRatio(ratio = 3.008772f)
                    .clip(CornerShapes.small)
                    .clickWithRipple(onGeneralItemClicked),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(text = data.campaignTitle, color = getColorRes(R.color.white), fontSize = 16.sp, fontWeight = FontWeight.W500)
            Spacer(modifier = Modifier.height(16.dp))
            // Two fixed columns with 16dp gaps: for 328dp of width each cell is (328 - 16) / 2 =
            // 156dp, and since items are square each row is also 156dp tall.
            LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // The index is ignored; items keep the order of data.campaigns.
                itemsIndexed(data.campaigns) { _, dto ->
                    GlideImage(
                        model = dto.bannerUrl,
                        contentDescription = "item",
                        modifier = Modifier
                            .aspectRatio(ratio = 1f)
                            .clickWithRipple { onCampaignItemClicked(dto) },
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
            // Set to false so this view leaves window insets unconsumed and they can still reach
            // other views.
            consumeWindowInsets = false
            disposeComposeOnDestroy(this)
            setContent {
                // Called in the composition body, so it runs again each time this content
                // recomposes, such as after a new displayData or background value arrives.
                viewModel.loadCollection()
                // Each new value from either flow recomposes Page with the latest display data and
                // background.
                val displayData by viewModel.displayDataFlow.collectAsState()
                val background by viewModel.backgroundFlow.collectAsState()
                Page(data = displayData, bg = background)
            }
        }
}
