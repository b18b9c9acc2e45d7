/*
 * Shows the gift list for one campaign, or for no campaign, as a single ComposeView. It switches
 * between browsing gifts and choosing up to three of them for a wishlist. Screen state comes from
 * two view models. One is the activity-scoped CollectionGiftViewModel, which holds the wishlist,
 * display mode, background, loading flag and save events. The other is a fragment-scoped
 * GiftViewModel, which holds the gift list, direction and list loading. Toolbar and gift clicks
 * flow back from the composables into those view models. Save results come back through
 * saveEventsFlow and are shown as toasts or end the activity, and the background is tied to the
 * gift direction until the view is destroyed.
 */
package com.privolor.waveradio.collections.gift

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import app.analytics3.CollectionEvent.DefaultCollectionClickEvent
import app.analytics3.CollectionEvent.GiftItemClick as GiftItemClickEvent
import app.BaseFragment
import app.bindingadapters.FragmentActivityProvider
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.collections.gift.model.DisplayData
import com.privolor.waveradio.collections.gift.model.ICollectionDisplayMode
import com.privolor.waveradio.dto.collections.gift.CampaignDto
import com.privolor.waveradio.dto.collections.gift.CampaignType
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.live.wishlist.Wishlist
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftItem
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import com.privolor.waveradio.util.customview.LoadingAnimationView
import app.gift.ui.CampaignGiftListSingletons
import app.gift.ui.FragmentController
import app.gift.ui.GiftListItem
import app.gift.ui.GiftViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import switchcontainer.SwitchContainer
import switchcontainer.SwitchContainerData
import tracking.WishlistEditEvent
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.util.dismissDialogByTag
import app.util.disposeComposeOnDestroy
import app.util.getParcelableCompat
import app.util.getUserModel
import app.util.openInCustomTab

/**
 * Needs its arguments set by Factory.newInstance, because every argument property calls
 * requireArguments and throws when none are set.
 */
class CollectionGiftListByCampaignFragment : BaseFragment() {
    /**
     * Resolved from the host activity and used only to forward the toolbar back press.
     */
    private val mainView: FragmentController by FragmentActivityProvider<FragmentController>(this)
    /**
     * Activity-scoped, so the wishlist, display mode and background are shared with any other
     * fragment of the same activity that asks for this view model.
     */
    private val viewModel by activityViewModel<CollectionGiftViewModel>()
    /**
     * Null means the screen has no campaign: toolbar actions and gift selection then return early,
     * and the subtitle and event link are hidden.
     */
    private val campaignDto: CampaignDto? by lazy {
        requireArguments().getParcelableCompat("bundle_campaign_dto", CampaignDto::class.java)
    }
    /**
     * Bundle.getInt returns 0 when the key is absent, which is also the factory default.
     */
    private val year: Int by lazy { requireArguments().getInt("bundle_year") }
    /**
     * A missing title key gives an empty title rather than null.
     */
    private val toolbarTitle: String by lazy { requireArguments().getString("bundle_toolbar_title").orEmpty() }

    /**
     * Keys written here must match the ones read by the lazy argument properties above.
     */
    companion object Factory {
        fun newInstance(
            dto: CampaignDto? = null,
            year: Int = 0,
            toolbarTitle: String = ""
        ): CollectionGiftListByCampaignFragment {
            return CollectionGiftListByCampaignFragment().apply {
                // A null dto is stored as a null entry, so campaignDto later reads back as null.
                arguments = bundleOf(
                    "bundle_campaign_dto" to dto,
                    "bundle_year" to year,
                    "bundle_toolbar_title" to toolbarTitle,
                )
            }
        }
    }


    /**
     * The parameter block runs on first access, so the user id is the value userId holds at that
     * moment. That first access happens in onCreateView when directionFlow is read.
     */
    private val wishlistViewModel by viewModel<GiftViewModel> {
        parametersOf( viewModel.userId.value, campaignDto, year, toolbarTitle)
    }
    /**
     * Turns a save failure's throwable into a domain exception whose code picks the toast; a null
     * result falls to the default error toast.
     */
    private val domainExceptionParser: DomainExceptionParser by inject()

    /**
     * Add, Edit and Delete come from the Select-mode toolbar; Info comes from the hint icon beside
     * the wishlist label.
     */
    enum class ToolbarAction {Add, Edit, Delete, Info,}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so returning to this screen reloads the wishlist.
        viewModel.refreshWishlist()
        // The initial background follows the current direction, matching the switch's default
        // index in HeaderArea, which reads the same value: Sent gives the alternate background and
        // index 1.
        viewModel.setBackground(
            if (wishlistViewModel.directionFlow.value == GiftDirection.Sent) viewModel.alternateBackground
            else viewModel.defaultBackground
        )
        return ComposeView(requireContext()).apply {
            // When false, the ComposeView leaves window insets unconsumed so other views still
            // receive them.
            consumeWindowInsets = false
            // Ties disposal of the composition to the fragment's destroy callback.
            this@CollectionGiftListByCampaignFragment.disposeComposeOnDestroy(this)
            setContent {
                val background by viewModel.backgroundFlow.collectAsState()
                val displayMode by viewModel.displayMode.collectAsState()
                val wishlist by viewModel.wishlist.collectAsState()
                val giftList by wishlistViewModel.giftListFlow.collectAsState()
                val direction by wishlistViewModel.directionFlow.collectAsState()
                val isGiftListLoading by wishlistViewModel.loadingGiftListFlow.collectAsState()
                val isLoading by viewModel.isLoading.collectAsState()
                // The spinner overlay shows while either the gift list loads or the collection
                // view model is busy, for example while saving.
                val isSavingOrLoading = isGiftListLoading || isLoading
                // Keyed on Unit, so collection starts once per composition and lasts as long as
                // it; each save event is handled exactly once here.
                LaunchedEffect(Unit) {
                    viewModel.saveEventsFlow.collect { event ->
                        when (event) {
                            is CollectionGiftViewModel.SaveState.Cleared -> requireActivity().finish()
                            is CollectionGiftViewModel.SaveState.SaveFail -> {
                                // A Cleared event finishes the whole activity, not just this
                                // fragment; a failure only shows a toast.
                                val exception = domainExceptionParser.parse(event.throwable)
                                when (exception?.code) {
                                    // Both gift-period codes share one specific message, and every
                                    // other code or an unparseable error gets the generic retry
                                    // toast.
                                    WaveDomainErrorCode.INVALID_GIFT_PERIOD, WaveDomainErrorCode.INVALID_CHILD_GIFT_PERIOD -> {
                                        showIconToast("livepage_wishlist_gift_sendwish_alert2")
                                    }
                                    else -> showDefaultErrorToast()
                                }
                            }
                        }
                    }
                }
                // Positional arguments must keep Page's parameter order; hasCampaign is computed
                // from campaignDto here rather than passed as the dto.
                Page(
                    background,
                    displayMode,
                    wishlist,
                    giftList,
                    campaignDto != null,
                    direction,
                    isSavingOrLoading,
                    onUriClick = { it.openInCustomTab(requireContext()) },
                    { action ->
                        if (campaignDto == null) return@Page
                        // Every branch after the campaign check may use campaignDto!! because the
                        // null case has already returned.
                        when (action) {
                            // Edit only flips the mode; Page then shows the Save button instead of
                            // the Edit and Delete icons.
                            ToolbarAction.Edit -> viewModel.toggleSelectMode()
                            ToolbarAction.Delete -> {
                                // The wishlist is cleared in every mode, but the analytic event
                                // with empty gift ids is logged only in Select mode.
                                viewModel.clearSelectedWishlist()
                                (displayMode as? ICollectionDisplayMode.Select)?.let { selectMode ->
                                    eventBus.logAnalyticEvent(
                                        WishlistEditEvent(
                                            campaignId = campaignDto!!.campaignId,
                                            giftIds = emptyList(),
                                            liveId = selectMode.liveId,
                                            source = selectMode.source,
                                            action = WishlistEditEvent.Action.Remove
                                        )
                                    )
                                }
                                // The reset toast appears even when nothing was selected.
                                showIconToast("livepage_wishlist_editwishlist_reset_alert")
                            }
                            ToolbarAction.Add -> {
                                // Page already disables Save for an empty wishlist; this repeats
                                // the rule against the view model's current value, not the
                                // recomposed snapshot.
                                if (viewModel.wishlist.value.isEmpty()) showIconToast("livepage_wishlist_gift_save_alert")
                                else {
                                    // The save starts before the mode check, so it still runs
                                    // outside Select mode; only the analytic event needs Select
                                    // mode. Its outcome arrives later through saveEventsFlow.
                                    viewModel.saveSelectedWishlistByCampaign(campaignDto!!)
                                    // Gift ids are mapped with parseCorrectGiftId, so the event
                                    // carries whatever id that method chooses for parent and child
                                    // entries.
                                    val selectMode = displayMode as? ICollectionDisplayMode.Select ?: return@Page
                                    eventBus.logAnalyticEvent(
                                        WishlistEditEvent(
                                            campaignId = campaignDto!!.campaignId,
                                            giftIds = viewModel.wishlist.value.map { it.item.parseCorrectGiftId() },
                                            source = selectMode.source,
                                            liveId = selectMode.liveId,
                                            action = WishlistEditEvent.Action.Edit
                                        )
                                    )

                                }
                            }
                            ToolbarAction.Info -> {
                                // Does nothing when there is no current user or no hint URL.
                                val url = this@CollectionGiftListByCampaignFragment.getUserModel().currentUser?.collectionSelectModeHintUrl ?: return@Page
                                url.openInCustomTab(requireContext())
                            }

                        }
                    },
                ) { giftDto, parentGiftDto ->
                    val campaign = campaignDto ?: return@Page
                    // Example: a Random parent with id P that holds a child with id C gives giftId
                    // P and childGiftId C; a plain gift with id G gives giftId G and no
                    // childGiftId. campaignType is stored as the enum ordinal, so reordering
                    // CampaignType changes stored values.
                    val wishlistDto = when (parentGiftDto.giftType) {
                        // Guaranteed and random gifts are stored as a sub gift of their parent
                        Gift.Type.GUARANTEED, Gift.Type.Random -> Wishlist(
                            item = WishlistGiftItem(
                                campaignType = campaign.getCampaignType().ordinal,
                                campaignId = campaign.campaignId,
                                giftId = parentGiftDto.id,
                                childGiftId = giftDto.id
                            ),
                            dto = giftDto
                        )

                        else -> Wishlist(
                            item = WishlistGiftItem(
                                campaignType = campaign.getCampaignType().ordinal,
                                campaignId = campaign.campaignId,
                                giftId = giftDto.id,
                            ),
                            dto = giftDto
                        )
                    }

                    // Membership uses Wishlist equality, so an item already present is toggled
                    // without the level, time or count checks and can always be deselected. A new
                    // item needs level at most 0, a current time range and fewer than 3
                    // selections: with 2 selected a third is added, with 3 the save alert is
                    // shown.
                    if(viewModel.wishlist.value.contains(wishlistDto)) viewModel.toggleWishlistItem(wishlistDto)
                    else if (giftDto.level <= 0 && giftDto.isWithinTimeRange()) {
                        if(viewModel.wishlist.value.size < 3) {
                            viewModel.toggleWishlistItem(wishlistDto)
                        } else {
                            showIconToast("livepage_wishlist_gift_save_alert")
                        }
                    } else {
                        // Gifts with a positive level or outside their time range are rejected
                        // with the gift-type alert.
                        showIconToast("livepage_wishlist_gift_gifttype_alert")
                    }

                }
            }
        }
    }

    /**
     * Lays out the campaign event-page link on the left and the received/sent switch on the right.
     * Without a campaign, a weighted spacer takes the link's place so the switch still sits at the
     * end.
     */
    @Composable
    private fun HeaderArea(
        modifier: Modifier,
        uri: Uri,
        hasCampaign: Boolean,
        onUriClick: (Uri) -> Unit
    ) {
        Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            if (hasCampaign) {
                // The weight lets the link take all width left over by the switch;
                // wrapContentWidth keeps the ripple area to the icon and text only.
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    Row(
                        Modifier
                            .wrapContentWidth()
                            .clickWithRipple({
                                onUriClick(uri)
                            }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icn_event),
                            contentDescription = "campaign",
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = localize("collect_giftpage_btn_eventpage"),
                            modifier = Modifier.wrapContentWidth(),
                            fontSize = getNonScaledSpInt(16),
                            fontWeight = FontWeight.W500,
                            color = getColorRes(R.color.cececf),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                Spacer(Modifier.width(8.dp))
            } else {
                Spacer(Modifier.weight(1f))
            }
            val list = listOf(
                localize("collect_giftpage_switch_receieved"),
                localize("collect_giftpage_switch_sent")
            )
            // The default index reads directionFlow.value once at composition instead of
            // collecting it; index 0 is Received, 1 is Sent.
            SwitchContainer(SwitchContainerData(textList = list, defaultSelectedIndex = if (wishlistViewModel.directionFlow.value == GiftDirection.Sent) 1 else 0)) {
                // Background and direction change together, so index 1 gets the alternate
                // background just as Sent does in onCreateView.
                viewModel.setBackground(
                    if (it == 1) viewModel.alternateBackground
                    else viewModel.defaultBackground
                )
                // The switch index is shifted by one before GiftDirection.parse, so index 0 parses
                // 1 and index 1 parses 2.
                wishlistViewModel.setGiftDirection(GiftDirection.parse(it + 1))
                // Logged on every switch change, whichever side is chosen.
                eventBus.logAnalyticEvent(DefaultCollectionClickEvent)
            }
        }
    }

    /**
     * Renders the toolbar and the list body from plain values, leaving every decision to the
     * callbacks. In Select mode the toolbar shows Edit and Delete icons while not editable, and a
     * Save button while editable. Save is enabled only for a non-empty wishlist and is drawn at
     * 20% alpha when disabled.
     */
    @Composable
    private fun Page(
        background: BackgroundStyle.GradientBg,
        displayMode: ICollectionDisplayMode,
        wishlist: List<Wishlist>,
        giftList: DisplayData.GiftList,
        hasCampaign: Boolean,
        direction: GiftDirection,
        isSavingOrLoading: Boolean,
        onUriClick: (Uri) -> Unit,
        onToolbarAction: (ToolbarAction) -> Unit,
        onGiftClick: (CollectionGiftDto, CollectionGiftDto) -> Unit,
    ) {
        BaseTopAppBarWithContentCompose(
            data = BaseTopAppBarWithContentComposeData(
                titleText = giftList.toolbarTitle,
                backgroundStyle = background,
                true
            ),
            onBackClicked = { mainView.onBackPressed() },
            actions = {
                when(displayMode) {
                    is ICollectionDisplayMode.Browse -> {}
                    is ICollectionDisplayMode.Select -> {
                        if(!displayMode.isEditable) {
                            IconButton(onClick = { onToolbarAction(ToolbarAction.Edit)}, content = CampaignGiftListSingletons.editIconComposable)
                            IconButton(onClick = { onToolbarAction(ToolbarAction.Delete)}, content = CampaignGiftListSingletons.deleteIconComposable)
                        } else TextButton(
                            onClick = { onToolbarAction(ToolbarAction.Add)}, enabled = wishlist.isNotEmpty() ,
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = getColorRes(R.color.cececf),
                                disabledContentColor = getColorRes(R.color.cececf).copy(alpha = 0.2f)
                            ),
                            content = CampaignGiftListSingletons.saveButtonComposable
                        )
                    }
                }
            },
            content = { modifier ->
                Box(
                    modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                        Spacer(Modifier.height(24.dp))
                        // The subtitle and the gap below it appear only when there is a campaign.
                        if (hasCampaign) {
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = giftList.subTitle,
                                fontSize = getNonScaledSpInt(16),
                                fontWeight = FontWeight.W400,
                                color = Color.White,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                            Spacer(Modifier.height(16.dp))
                        }

                        // Browse mode shows the event link and direction switch; Select mode shows
                        // the wishlist label with an info icon that fires the Info action.
                        when (displayMode) {
                            is ICollectionDisplayMode.Browse -> HeaderArea(Modifier.fillMaxWidth().height(32.dp), giftList.webUrl, hasCampaign, onUriClick)
                            is ICollectionDisplayMode.Select -> Row(modifier= Modifier.fillMaxWidth(),verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                                Text(
                                    text = localize("livepage_wishlist_gift"),
                                    modifier = Modifier.wrapContentWidth(),
                                    fontSize = getNonScaledSpInt(14),
                                    fontWeight = FontWeight.W400,
                                    color = getColorRes(R.color.fff_70),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Spacer(Modifier.width(8.dp))
                                Image(
                                    imageVector = ImageVector.vectorResource(R.drawable.icn_gift_info),
                                    contentDescription = "info",
                                    Modifier.size(14.dp).clickWithRipple({ onToolbarAction(ToolbarAction.Info) }),
                                    colorFilter = ColorFilter.tint(getColorRes(R.color.fff_70)),
                                )
                            }
                        }
                        Spacer(Modifier.height(24.dp))
                        // The wishlist is passed as the selected items, so selection highlighting
                        // follows the view model. Expansion state is stored in the gift view
                        // model, keyed by item.
                        GiftListItem(
                            data = giftList.listData,
                            direction = direction,
                            mode = displayMode,
                            selectedItems = wishlist,
                            onItemExpand = { key, expanded -> wishlistViewModel.expandGiftItem(key, expanded) },
                            onItemClicked =  { giftDto, parentGiftDto, i18n ->
                                if(displayMode is ICollectionDisplayMode.Browse) {
                                    // Any open detail dialog is dismissed first so that repeated
                                    // taps replace it instead of stacking copies under the same
                                    // tag.
                                    dismissDialogByTag(childFragmentManager, "CollectionGiftDetail")
                                    CollectionGiftDetailPagerFragment.newInstance(giftDto.id, i18n)
                                        .show(childFragmentManager, "CollectionGiftDetail")
                                    // Without a campaign the event is logged as General with an
                                    // empty id.
                                    val (type, id) = campaignDto?.run { getCampaignType() to campaignId } ?: (CampaignType.General to "")
                                    eventBus.logAnalyticEvent(GiftItemClickEvent(type, id, giftDto.id))
                                }
                                else if(displayMode is ICollectionDisplayMode.Select)
                                    onGiftClick(giftDto, parentGiftDto)
                            }
                        )
                    }

                    // Drawn after the Column inside a centered Box, so the 120dp animation
                    // overlays the middle of the list.
                    if(isSavingOrLoading) {
                        AndroidView(
                            factory = { LoadingAnimationView(it) },
                            modifier = Modifier.width(120.dp)
                        )
                    }
                }
            }
        )
    }

    /**
     * Looks up the localized text for the given key and shows it as a dialog-style toast.
     */
    private fun showIconToast(i18n: String) =
        showToast(toast.ToastEvent.ActionType.DialogParams(message = app.util.getLocalizedString(requireContext(), i18n)))

    private fun showDefaultErrorToast() = showIconToast("toast_errortryagain")

    override fun onDestroyView() {
        // Resets the shared activity view model's background so the alternate Sent background does
        // not carry over to the next screen.
        viewModel.setBackground(viewModel.defaultBackground)
        super.onDestroyView()
    }
}
