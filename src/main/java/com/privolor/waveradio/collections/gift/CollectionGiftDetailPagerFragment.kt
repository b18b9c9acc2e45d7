/*
 * Shows a full-screen dialog that pages through the gifts of one collection sub group. Below the
 * pager it shows either a top-users list or a message saying the list is not shown. The dialog
 * finds its group in the gift list of a view model shared with the parent fragment and builds a
 * held detail state once. It hands that state, with the view model's flows, to Page, which lays
 * out the pager, title, close button, top-users area and a sending overlay. A page change asks the
 * view model to load that gift's top users. The send button sends the current page's gift; on
 * success it updates that gift's count in place and marks the collection for reload on close, and
 * a send refused for too few points opens the purchase dialog.
 */
package com.privolor.waveradio.collections.gift

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.core.os.bundleOf
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.collections.gift.model.DisplayData
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.CollectionGiftUserDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection
import com.privolor.waveradio.dto.collections.gift.GiftIconType
import app.gift.ui.GiftViewModel
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.purchase.PurchaseWaveBeeDialog
import toast.ToastEvent
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.util.disposeComposeOnDestroy
import app.util.formatLong
import app.util.getLocalizedString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Must be created through newInstance so both argument keys read below are present. It also needs
 * a parent fragment, since giftViewModel is scoped to it and requireParentFragment throws
 * otherwise.
 */
class CollectionGiftDetailPagerFragment : BaseDialogFragment() {

    /**
     * Set only after a gift send succeeds; onDismiss then reloads the gift list so the collection
     * behind this dialog gets the new counts.
     */
    private var shouldReloadOnDismiss = false

    /**
     * Read once on first access; a missing arguments bundle or key throws, so the fragment fails
     * at once instead of paging with no start gift.
     */
    private val initPageGiftId: String by lazy {
        requireArguments().getString("bundle_gift_id") ?: error("wrong giftId")
    }
    /**
     * The i18n key is matched against data.i18nKey to find the gift group in the gift list, and is
     * also shown, localized, as the title above the pager.
     */
    private val subGroupI18n: String by lazy {
        requireArguments().getString("bundle_sub_group_i18n") ?: error("wrong subGroupI18n")
    }

    /**
     * Activity-scoped, so it is shared with the hosting screens; it supplies the viewed user's id
     * and whether that user is the current one.
     */
    private val collectionGiftViewModel by activityViewModel<CollectionGiftViewModel>()

    /**
     * Owned by the parent fragment, so loads, sends and loading flags made here are seen by the
     * parent, and the reload in onDismiss refreshes the parent's list.
     */
    private val giftViewModel by viewModel<GiftViewModel>(ownerProducer = { requireParentFragment() })
    private val domainExceptionParser by inject<DomainExceptionParser>()

    override fun shouldUseNoLimitsLayout(): Boolean = false

    /**
     * Both dimensions are MATCH_PARENT so the dialog covers the whole window, which fits the
     * fillMaxSize root that Page uses.
     */
    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Lays out one dialog screen from the detail state and the view model values passed in. It
     * holds only the pager state, and every user action leaves through the three callbacks.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
    @Composable
    private fun Page(
        detail: DisplayData.GiftDetail,
        direction: GiftDirection,
        topN: DisplayData.GiftDetailTopN,
        selectedPageIndex: Int,
        isLoadingTopN: Boolean,
        isLoadingSendGift: Boolean,
        onDismiss: () -> Unit,
        onUserClick: (position: Int, gift: CollectionGiftDto) -> Unit,
        onSendGift: (giftId: String, toUserId: String) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val gifts = detail.totalGifts

        // Starts on the gift whose id equals the argument gift id and falls back to the first page
        // when none matches. For example, ids [a, b, c] with start id b give page 1, and start id
        // z gives -1 and thus 0.
        val initialPageIndex =
            gifts.indexOfFirst { it.id == detail.initPageGiftId }.takeIf { it != -1 } ?: 0
        // initialPage is used only when the state is first created; later recompositions keep the
        // page the user is on.
        val pagerState = rememberPagerState(
            initialPage = initialPageIndex,
            initialPageOffsetFraction = 0f,
        ) { gifts.size }

        // Picks a message key that replaces the top-users list. For sent gifts, one key is used
        // when topN is not from the current user, and another when the starting gift's level is
        // not 0. Any other direction gets null, which shows the list. The value is computed from
        // the initial page, so swiping does not change it.
        val disableTriggerKey = when {
            direction == GiftDirection.Sent && topN.isFromMe.not() -> "collect_sentpopup_noshow_content"
            direction == GiftDirection.Sent && gifts[initialPageIndex].level != 0 -> "collect_sentpopup_evolution_content"
            else -> null
        }

        // reports every page change while the top list is available
        LaunchedEffect(pagerState) {
            // snapshotFlow emits the current page at once and again on each change, so the first
            // page loads its top users without a swipe. Because the effect is keyed on pagerState,
            // it starts once and keeps the disableTriggerKey and callback from that composition.
            snapshotFlow { pagerState.currentPage }.collect { page ->
                if (disableTriggerKey == null) {
                    // The page index goes to loadGiftUsers as its position argument, and the gift
                    // at that index supplies the gift id.
                    onUserClick(page, gifts[page])
                }
            }
        }

        // Places children by layoutId, so each composable below must carry the matching id string
        // from this set.
        ConstraintLayout(
            constraintSet = ConstraintSet {
                val dismiss = createRefFor("dismiss")
                val giftName = createRefFor("gift_name")
                val pager = createRefFor("pager")
                val topNArea = createRefFor("top_n_area")
                val loading = createRefFor("loading")

                // The close button sits at the top-right corner, 16dp from the top and end edges.
                constrain(dismiss) {
                    top.linkTo(parent.top, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                }
                // The title is centered horizontally under the close button, and the pager follows
                // directly under the title.
                constrain(giftName) {
                    top.linkTo(dismiss.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                constrain(pager) {
                    top.linkTo(giftName.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                // fillToConstraints makes this area take the full width and all the height between
                // the pager's bottom and the screen bottom.
                constrain(topNArea) {
                    top.linkTo(pager.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                // Same bounds as top_n_area, so the send-loading overlay covers exactly the
                // top-users area.
                constrain(loading) {
                    top.linkTo(pager.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
            },
            modifier = modifier
                .fillMaxSize(),
        ) {
            // The 120dp horizontal content padding narrows each page and leaves neighbouring gifts
            // visible at both sides. fillMaxWidth with aspectRatio 1 makes the pager as tall as it
            // is wide.
            HorizontalPager( // pager
                state = pagerState,
                contentPadding = PaddingValues(horizontal = 120.dp),
                modifier = Modifier
                    .layoutId("pager")
                    .fillMaxWidth()
                    .aspectRatio(1f),
            ) { page ->
                val gift = gifts[page]
                // Each page shows only the gift icon loaded from its URL, inset 8dp at the sides
                // and 20dp at top and bottom.
                GlideImage(
                    model = gift.iconUrl,
                    contentDescription = "gift_image",
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 20.dp)
                        .aspectRatio(1f),
                )
            }

            // The title is the same for every page: it is the localized sub group key, not the
            // current gift's name.
            Text( // gift_name
                text = subGroupI18n.localize(),
                color = getColorRes(R.color.white_ffffff),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontStyle = FontStyle.Italic,
                modifier = Modifier
                    .layoutId("gift_name"),
            )

            // A 40dp round translucent button; clipping before background and ripple keeps both
            // inside the circle.
            Box( // btn_dismiss
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .layoutId("dismiss")
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(getColorRes(R.color.black_00_30))
                    .clickWithRipple(onClick = onDismiss),
            ) {
                Image(
                    painter = painterResource(id = R.drawable.collect_ic_exit),
                    contentDescription = "btn_dismiss",
                    modifier = Modifier
                        .size(16.dp),
                )
            }

            // title and showTopNList both come from disableTriggerKey, so the message and the list
            // never appear together. sentGift follows the view model's selected index and is null
            // when that index is outside the list. onSend reads the pager's current page at click
            // time.
            TopNArea(
                modifier = Modifier
                    .layoutId("top_n_area"),
                direction = direction,
                topN = topN,
                title = disableTriggerKey,
                isLoadingTopN = isLoadingTopN,
                showTopNList = disableTriggerKey.isNullOrEmpty(),
                sentGift = gifts.getOrNull(selectedPageIndex),
                onSend = { toUserId -> onSendGift(gifts[pagerState.currentPage].id, toUserId) },
            )

            // Declared after the other children so it draws on top of the top-users area while a
            // send is in progress.
            if (isLoadingSendGift) {
                LoadingArea(
                    modifier = Modifier
                        .layoutId("loading")
                        .fillMaxSize(),
                )
            }
        }
    }

    /**
     * Chooses between the disabled message and the direction's top-users list; the message wins
     * whenever a title is given.
     */
    @Composable
    private fun TopNArea(
        direction: GiftDirection,
        topN: DisplayData.GiftDetailTopN,
        sentGift: CollectionGiftDto?,
        title: String?,
        isLoadingTopN: Boolean,
        showTopNList: Boolean,
        onSend: (toUserId: String) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // One fillMaxSize modifier is shared by whichever child is shown, so the message, list
            // and loading layer each cover the whole box.
            val modifierRemember = Modifier
                .fillMaxSize()

            if (title != null) {
                DisableArea(
                    modifier = modifierRemember,
                    text = title,
                )
            } else if (showTopNList) {
                val topNUsers = topN.topUsers
                // Directions other than Sent and Received show no list, but the loading layer
                // below can still appear.
                when (direction) {
                    GiftDirection.Sent -> SentTopNArea(topNUsers, sentGift, modifierRemember, onSend)
                    GiftDirection.Received -> ReceiveTopNArea(topNUsers, modifierRemember)
                    else -> Unit
                }
                // Drawn after the list in the same Box, so it overlays the list rather than
                // replacing it.
                if (isLoadingTopN) {
                    LoadingArea(modifier = modifierRemember)
                }
            }
        }
    }

    /**
     * Shows a centered spinner above a localized loading text; it serves both for top-users
     * loading and as the send overlay.
     */
    @Composable
    private fun LoadingArea(
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(
                color = getColorRes(R.color.yellow_00),
                modifier = Modifier
                    .size(24.dp),
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "collect_loading_text".localize(),
                color = getColorRes(R.color.white_ffffff),
                fontSize = getNonScaledSpInt(16),
                fontWeight = FontWeight.Normal,
            )
        }
    }

    /**
     * Shows a centered empty-gift image above the localized message for the given key, padded 16dp
     * at the sides so long text wraps.
     */
    @Composable
    private fun DisableArea(
        modifier: Modifier,
        text: String,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.collect_ic_gift_none),
                contentDescription = "sent_direction_other",
                modifier = Modifier
                    .size(120.dp),
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = text.localize(),
                color = getColorRes(R.color.white_ffffff),
                fontSize = getNonScaledSpInt(16),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
            )
        }
    }

    /**
     * Shows the users in one horizontal row. The heading appears only when there is at least one
     * user, while the 10dp spacer stays either way.
     */
    @Composable
    private fun ReceiveTopNArea(
        users: List<CollectionGiftUserDto>,
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (users.isNotEmpty()) {
                Text(
                    text = "collect_receievedpopup_title".localize(),
                    color = getColorRes(R.color.white_ffffff),
                    fontSize = getNonScaledSpInt(14),
                    fontWeight = FontWeight.Medium,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                users.forEachIndexed { index, user ->
                    ReceiveTopNItem(user)
                    // Gaps go only between items, so three users give two 12dp spacers.
                    if (index != users.lastIndex) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
            }
        }
    }

    /**
     * Shows avatar and count for one user. When emptyUserInfo is present, its drawable is the
     * failure image and its localized description replaces the count. Otherwise the default
     * profile drawable and the formatted count are used.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun ReceiveTopNItem(user: CollectionGiftUserDto) {
        val emptyUserInfo = user.emptyUserInfo

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            GlideImage(
                model = user.user.avatarUrl,
                contentDescription = "avatar",
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape),
                failure = placeholder(emptyUserInfo?.drawableRes ?: R.drawable.who_profile),
            )

            Spacer(modifier = Modifier.height(4.dp))

            val description = emptyUserInfo?.descriptionI18n?.localize() ?: user.count.formatLong()
            Text(
                text = description,
                style = TextStyle(
                    color = getColorRes(R.color.yellow_81),
                    fontSize = getNonScaledSpInt(14),
                    fontWeight = FontWeight.SemiBold,
                    fontStyle = FontStyle.Italic,
                ),
            )
        }
    }

    /**
     * Lists users vertically with 10dp between them. After the last user, if a selected gift
     * exists, a red reminder shows that gift's point value. With no users the loop never runs, so
     * the reminder is not shown either.
     */
    @Composable
    private fun SentTopNArea(
        users: List<CollectionGiftUserDto>,
        sentGift: CollectionGiftDto?,
        modifier: Modifier,
        onSend: (toUserId: String) -> Unit,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (users.isNotEmpty()) {
                Text(
                    text = "collect_sentpopup_title".localize(),
                    color = getColorRes(R.color.white_ffffff),
                    fontSize = getNonScaledSpInt(14),
                    fontWeight = FontWeight.Medium,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            users.forEachIndexed { index, user ->
                SentTopNItem(user, onSend)

                if (index != users.lastIndex) {
                    Spacer(modifier = Modifier.height(10.dp))
                } else if (sentGift != null) {
                    Spacer(modifier = Modifier.height(8.dp))
                    val point = sentGift.point.formatLong()
                    // The localized template goes to String.format with the formatted point string
                    // as its only argument, so the template needs one matching placeholder.
                    Text(
                        text = String.format("collect_sentpopup_sentgift_remind".localize(), point),
                        color = getColorRes(R.color.red_a2),
                        fontSize = getNonScaledSpInt(12),
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }

    /**
     * Builds one row: the avatar, then name and last-sent line in a flexible column, then a send
     * button when allowed.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun SentTopNItem(
        user: CollectionGiftUserDto,
        onSend: (toUserId: String) -> Unit,
    ) {
        val emptyUserInfo = user.emptyUserInfo

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            GlideImage(
                model = user.user.avatarUrl,
                contentDescription = "avatar",
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape),
                failure = placeholder(emptyUserInfo?.drawableRes ?: R.drawable.who_profile),
            )

            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) gives the text column all the width left after the avatar and button, so
            // long names ellipsize on one line instead of pushing the button off.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // An emptyUserInfo name key, when present, overrides the user's own name.
                val name = emptyUserInfo?.nameI18n?.localize() ?: user.user.name
                Text(
                    text = name,
                    style = TextStyle(
                        color = getColorRes(R.color.white_e1),
                        fontSize = getNonScaledSpInt(16),
                        fontWeight = FontWeight.Medium,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                Spacer(modifier = Modifier.height(4.dp))

                // A last-sent time of 0 shows the empty-user description, or nothing. Any other
                // value is read as epoch milliseconds and printed as year/month/day hour:minute in
                // the device's default locale and time zone.
                val desc = if (user.getLastSentTime() == 0L) {
                    emptyUserInfo?.descriptionI18n?.localize() ?: ""
                } else {
                    val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    sdf.format(Date(user.getLastSentTime()))
                }
                Text(
                    text = desc,
                    style = TextStyle(
                        color = getColorRes(R.color.grey_e6),
                        fontSize = getNonScaledSpInt(14),
                        fontWeight = FontWeight.Normal,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            Spacer(modifier = Modifier.width(8.dp))
            // The button needs a non-empty user id and enableSentIcon. Clicking it passes that id
            // to onSend, which Page pairs with the pager's current gift.
            if (user.user.id.isNotEmpty() && user.enableSentIcon) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(getColorRes(R.color.yellow_00))
                        .clickWithRipple(onClick = { onSend(user.user.id) }),
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_mic_waves),
                        contentDescription = "send_gift",
                        modifier = Modifier
                            .size(24.dp),
                    )
                }
            }
        }
    }

    /**
     * Opens the purchase flow on the child fragment manager and reacts only to its first result. A
     * result without error shows a success toast, and onErrorComplete drops any stream error. The
     * host activity must be a WaveBaseActivity, or the cast throws.
     */
    private fun showPurchaseDialog() {
        PurchaseWaveBeeDialog.purchase(requireActivity() as WaveBaseActivity, childFragmentManager)
            .firstElement()
            .doOnSuccess { result ->
                if (result.error == null) {
                    ToastEvent.showUserActionToast(
                        requireActivity(),
                        ToastEvent.ActionType.DialogParams(
                            R.drawable.ic_purchase_done,
                            getLocalizedString(requireContext(), "points_toast_purchase_done"),
                        ),
                    ).show()
                }
            }
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Builds the whole UI in a ComposeView. All state comes from the two view models except the
     * gift detail, which is held locally so a send can update counts without a reload.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        disposeComposeOnDestroy(composeView)

        composeView.setContent {
            // Until the observable emits, the user is taken to be the current one.
            val isCurrentUser by collectionGiftViewModel.isCurrentUser().subscribeAsState(initial = true)

            val giftList by giftViewModel.giftListFlow.collectAsState()
            val direction by giftViewModel.directionFlow.collectAsState()
            val topN by giftViewModel.giftTopNFlow.collectAsState()
            val selectedPageIndex by giftViewModel.selectedPageIndexFlow.collectAsState()
            val isLoadingTopN by giftViewModel.loadingTopNFlow.collectAsState()
            val isLoadingSendGift by giftViewModel.loadingSendGiftFlow.collectAsState()

            // Finds the group whose i18n key matches the argument. If the list holds none, the
            // dialog closes and nothing is drawn.
            val giftGroup = giftList.listData.firstOrNull { it.data.i18nKey == subGroupI18n }
            if (giftGroup == null) {
                dismiss()
                return@setContent
            }

            // remember has no keys, so the detail is built from the group seen on first
            // composition and later gift list emissions do not rebuild it; only the send handler
            // below replaces it.
            var giftDetailState by remember {
                // each sub group is keyed by its first gift; only gifts with a shown icon are paged
                val giftsByGroup = giftGroup.data.subGroups.associateBy({ it.gifts.first() }, { it.gifts })
                // An empty sub group makes first() above throw, and sub groups sharing a first
                // gift keep only the later list. The flattened order follows the map's insertion
                // order: sub group order first, then gift order within each.
                val shownGifts = giftsByGroup.flatMap { (_, gifts) ->
                    gifts.filter { it.getIconType() == GiftIconType.Show }
                }
                // The group's hidePoint and the argument gift id travel with the lists; Page finds
                // its start page through initPageGiftId.
                mutableStateOf(
                    DisplayData.GiftDetail(giftsByGroup, shownGifts, giftGroup.hidePoint, initPageGiftId)
                )
            }

            // onUserClick loads the top users of a page's gift for the activity-wide user id in
            // the current direction. onSendGift subscribes to the send and adds that subscription
            // to disposables.
            Page(
                detail = giftDetailState,
                direction = direction,
                topN = topN,
                selectedPageIndex = selectedPageIndex,
                isLoadingTopN = isLoadingTopN,
                isLoadingSendGift = isLoadingSendGift,
                onDismiss = { dismiss() },
                onUserClick = { position, gift ->
                    giftViewModel.loadGiftUsers(collectionGiftViewModel.userId.value, gift.id, direction, isCurrentUser, position)
                },
                onSendGift = { giftId, toUserId ->
                    giftViewModel.sendGift(giftId, toUserId)
                        .subscribe({ updatedDetail ->
                            shouldReloadOnDismiss = true
                            // On success, the result's gift id selects the gift whose count is
                            // replaced, and all other gifts stay as they are. For example, result
                            // id b with count 5 turns [a:2, b:4] into [a:2, b:5]. Assigning the
                            // copy recomposes Page, and the flag makes onDismiss reload the list.
                            giftDetailState = giftDetailState.copy(totalGifts = giftDetailState.totalGifts.map { if (it.id == updatedDetail.resultGift.giftId) it.copy(count = updatedDetail.resultGift.count) else it })
                        }, { throwable ->
                            if (domainExceptionParser.parse(throwable)?.code == com.privolor.waveradio.api.error.WaveDomainErrorCode.GiftNotEnoughPoint) {
                                // Only the not-enough-points error opens the purchase dialog; this
                                // handler consumes every other failure without showing anything.
                                showPurchaseDialog()
                            }
                        })
                        .addTo(disposables)
                },
            )
        }

        return composeView
    }

    /**
     * Runs on every dismissal, including the early one taken when the group is missing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (shouldReloadOnDismiss) {
            // Reloads with the direction currently in the view model, so the parent shows updated
            // counts after any successful send.
            giftViewModel.loadGiftList(giftViewModel.directionFlow.value) // reload collection
        }

        // Runs after the optional reload on every dismissal; the view model is parent-scoped and
        // outlives this dialog.
        giftViewModel.resetLoadingState()
    }

    companion object {
        /**
         * Builds the dialog with both arguments; the keys here must match the ones read by the
         * lazy argument fields.
         */
        fun newInstance(
            giftId: String,
            subGroupI18n: String,
        ): CollectionGiftDetailPagerFragment {
            return CollectionGiftDetailPagerFragment().apply {
                arguments = bundleOf(
                    "bundle_gift_id" to giftId,
                    "bundle_sub_group_i18n" to subGroupI18n,
                )
            }
        }
    }
}
