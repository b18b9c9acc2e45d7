/*
 * Builds a shareable profile card and a pager of such cards with share and save buttons.
 * ShareImageCompose lays out one 288x538dp card with a background image, avatar, optional avatar
 * frame, name, intro text and QR code, and attaches captureModifier so a CaptureController can
 * snapshot it. ShowWithDialog makes one controller per background URL, shows one card per URL in a
 * HorizontalPager, and dims every page but the current one. Each button waits 500 ms, captures the
 * current page's controller and passes the result to onCaptured. The dialogShow state switches the
 * cards' rounded corners: a button sets it just before capturing, and the capture callback sets it
 * back to true.
 */
package app.share

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.privolor.waveradio.R
import com.privolor.waveradio.util.compose.capture.CaptureController
import com.privolor.waveradio.util.compose.capture.captureModifier
import app.analytics2.EventSource
import app.capture.ShareItemFactory
import app.qrcode.QrCodeColors
import app.qrcode.DotShape
import app.qrcode.QrCodeWithOverlay
import app.ui.common.clickWithRipple
import app.ui.common.debounceClicked
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSp
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.ui.common.pageTransition as pagerTransition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws one card. Each child's layoutId must equal a createRefFor name in the constraint set for
 * that child to be placed. The empty click handler on the layout takes taps on the card, so they
 * do not reach the dismiss click of the enclosing Column in ShowWithDialog.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ShareImageCompose(
    captureController: CaptureController,
    data: ShareImageDisplayData,
    backgroundUrl: Uri,
    roundCorners: Boolean = true,
) {
    ConstraintLayout(
        constraintSet = ConstraintSet {
            // All refs are placed relative to the background image rather than the parent, so the
            // background's 288x538dp size sets the card's geometry.
            val backgroundImg = createRefFor("ref_background_img")
            val avatarImg = createRefFor("ref_avatar_img")
            val avatarFrame = createRefFor("ref_avatar_frame")
            val nameText = createRefFor("ref_name_text")
            val introText = createRefFor("ref_intro_text")
            val qrCodeView = createRefFor("ref_qr_code_view")
            constrain(backgroundImg) {
                centerTo(parent)
            }
            constrain(avatarImg) {
                centerHorizontallyTo(backgroundImg)
                // The avatar top sits 70dp below the card top. With its 160dp size it ends at
                // 230dp, which puts the name box top at 230 + 43 = 273dp.
                top.linkTo(backgroundImg.top, 70.dp)
            }
            constrain(avatarFrame) {
                // The 216dp frame is centred on the 160dp avatar, so it extends 28dp past the
                // avatar on every side.
                centerTo(avatarImg)
            }
            constrain(nameText) {
                // A fixed 218dp width inside the 288dp card leaves 35dp on each side.
                width = Dimension.value(218.dp)
                centerHorizontallyTo(backgroundImg)
                top.linkTo(avatarImg.bottom, 43.dp)
            }
            constrain(introText) {
                width = Dimension.value(218.dp)
                centerHorizontallyTo(backgroundImg)
                // The intro text is pinned 394dp from the card top rather than to the name, so a
                // two-line name does not move it. The 90dp name box ends at 363dp, leaving a 31dp
                // gap.
                top.linkTo(backgroundImg.top, 394.dp)
            }
            constrain(qrCodeView) {
                // A 68dp QR box inset 20dp from the end and bottom spans x 200..268dp and y
                // 450..518dp of the card.
                end.linkTo(backgroundImg.end, 20.dp)
                bottom.linkTo(backgroundImg.bottom, 20.dp)
            }
        },
        modifier = Modifier
            .clickWithRipple(onClick = { }, showRipple = false)
            .captureModifier(captureController)
    ) {
        // When backgroundUrl prints as an empty string, a local drawable is loaded instead.
        // Corners are clipped only when roundCorners is true, and in inspection mode a gray
        // background is added.
        GlideImage(
            model = if (backgroundUrl.toString().isEmpty()) R.drawable.img_coupon_fan_shadow else backgroundUrl,
            contentDescription = "bg",
            modifier = Modifier
                .layoutId("ref_background_img")
                .size(288.dp, 538.dp)
                .then(if (roundCorners) Modifier.clip(RoundedCornerShape(12.dp)) else Modifier)
                .then(
                    if (LocalInspectionMode.current) Modifier.background(Color.Gray)
                    else Modifier
                )
        )

        // For the Honor source, the circular border and clip are skipped, so the avatar is drawn
        // unclipped.
        GlideImage(
            model = data.avatarUrl,
            contentDescription = "avatar",
            modifier = Modifier
                .size(160.dp)
                .layoutId("ref_avatar_img")
                .then(
                    if (data.source != EventSource.Honor) Modifier
                        .border(2.5.dp, getColorRes(R.color.share_avatar_border), CircleShape)
                        .clip(CircleShape)
                    else Modifier
                )
        )

        // The frame is drawn only when avatarFrameUrl does not print as an empty string. Otherwise
        // its ref has no child.
        if (data.avatarFrameUrl.toString().isNotEmpty()) {
            GlideImage(
                model = data.avatarFrameUrl,
                contentDescription = "bg_frame",
                modifier = Modifier
                    .layoutId("ref_avatar_frame")
                    .size(216.dp)
            )
        }
        // The 90dp box holds up to two 30sp lines of the name, centred vertically. Longer names
        // are ellipsized.
        Box(
            modifier = Modifier
                .layoutId("ref_name_text")
                .height(90.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = data.userName,
                style = TextStyle(
                    color = getColorRes(R.color.share_primary),
                    fontSize = 24.getNonScaledSpInt(),
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.getNonScaledSpInt()
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        // The 40dp box matches two lines at a 20sp line height. Text beyond two lines is
        // ellipsized.
        Box(
            modifier = Modifier
                .layoutId("ref_intro_text")
                .height(40.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = data.introText,
                style = TextStyle(
                    color = getColorRes(R.color.share_intro_text),
                    fontSize = 14.getNonScaledSpInt(),
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.getNonScaledSpInt(),
                    letterSpacing = 0.6f.getNonScaledSp()
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        // The QR code fills the 68dp box, with a white foreground and the logo overlay taken from
        // ShareImageSingletons.
        Box(
            modifier = Modifier
                .layoutId("ref_qr_code_view")
                .size(68.dp)
        ) {
            QrCodeWithOverlay(
                data = data.qrCodeUrl,
                modifier = Modifier.fillMaxSize(),
                colors = QrCodeColors(foreground = Color.White, background = getColorRes(R.color.share_qr_background)),
                dotShape = DotShape.Circle,
                overlay = ShareImageSingletons.logoLambda
            )
        }
    }
}

/**
 * The default data gives two empty background URIs, so the pager shows two pages, each using the
 * fallback drawable.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShowWithDialog(
    data: ShareImageDisplayData = ShareImageDisplayData(
        avatarFrameUrl = Uri.EMPTY,
        avatarUrl = Uri.EMPTY,
        introText = "intro",
        userName = "name",
        qrCodeUrl = "",
        type = ShareChannel.Image,//or Instagram
        source = EventSource.Dummy,
        backgroundImgUrlList = listOf(
            Uri.EMPTY,
            Uri.EMPTY,
        )
    ),
    onCaptured: ((CaptureContentResult) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null
) {
    // Controllers are built one per background URL. Their indices line up with pager page numbers,
    // which both the pager and the buttons rely on.
    val controllerList = data.backgroundImgUrlList.map {
        ShareItemFactory.provideCaptureController()
    }

    // This scope runs the capture coroutines started by the two buttons.
    val coroutineScope = rememberCoroutineScope()
    // cards are drawn with rounded corners while this is true
    var dialogShow by remember { mutableStateOf(true) }
    // A tap anywhere in the column that no child takes calls onDismiss. The vertical scroll keeps
    // the buttons reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickWithRipple(onClick = { onDismiss?.invoke() }, showRipple = false)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val pagerState = rememberPagerState(pageCount = {
            data.backgroundImgUrlList.size
        })
        // pageIndex mirrors pagerState.currentPage through snapshotFlow, so the masks recompose
        // when the current page changes.
        var pageIndex by remember { mutableIntStateOf(0) }

        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect { page ->
                pageIndex = page
            }
        }

        // side padding that centres a 288dp card on the screen
        val halfTrailingSpace = ((LocalConfiguration.current.screenWidthDp - 288) / 2f).dp
        // The horizontal padding centres a 288dp card. For example, a 360dp-wide screen gives (360
        // - 288) / 2 = 36dp on each side, so neighbouring pages peek in from the edges.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier,
            contentPadding = PaddingValues(horizontal = halfTrailingSpace),
        ) { page ->
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.pagerTransition(pagerState, page)
            ) {
                // Each page gets its own controller, and its corners follow dialogShow, so a
                // capture started with dialogShow false snapshots square corners.
                ShareImageCompose(
                    captureController = controllerList[page],
                    data = data,
                    backgroundUrl = data.backgroundImgUrlList[page],
                    roundCorners = dialogShow
                )
                // covers every page except the current one
                if (pageIndex != page) {
                    // The mask has the card's size and 12dp corner radius, so it exactly covers a
                    // non-current card.
                    Box(
                        modifier = Modifier
                            .size(288.dp, 538.dp)
                            .background(
                                getColorRes(R.color.share_page_mask),
                                RoundedCornerShape(12.dp)
                            )
                            .clip(RoundedCornerShape(12.dp))

                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(40.dp))

        Box(
            modifier = Modifier
                .size(216.dp, 44.dp)
                .background(
                    getColorRes(R.color.share_button_background),
                    RoundedCornerShape(22.dp)
                )
                .clip(RoundedCornerShape(22.dp))
                .debounceClicked({
                    // Only the Instagram channel keeps rounded corners. For any other type,
                    // dialogShow becomes false, and the current card loses its corners before the
                    // capture.
                    dialogShow = data.type == ShareChannel.Instagram
                    coroutineScope.launch(Dispatchers.IO) {
                        // The 500 ms wait lets the corner change recompose before the snapshot is
                        // taken.
                        delay(500)
                        // The page is read after the delay, so a swipe during the wait captures
                        // the newly current page.
                        val currentPage = pagerState.currentPage
                        // The callback disables capture on the captured controller, forwards the
                        // result, then restores rounded corners.
                        controllerList[currentPage].capture(
                            onCaptured = { result ->
                                controllerList[currentPage].enableCapture(false)
                                onCaptured?.invoke(result)
                                dialogShow = true
                            }
                        )

                        // After capture returns, every controller whose valueFlow value is true
                        // gets enableCapture(false).
                        for (i in controllerList.filter { it.valueFlow.value }) {
                            i.enableCapture(false)
                        }
                    }
                }),
            contentAlignment = Alignment.Center
        ) {
            // The label comes from the localize lookup of its key.
            Text(
                text = "btn_share".localize(),
                style = TextStyle(
                    color = getColorRes(R.color.share_primary),
                    fontSize = 16.getNonScaledSpInt(),
                    fontWeight = FontWeight.W500,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        Box(
            modifier = Modifier
                .size(216.dp, 44.dp)
                .border(1.dp, getColorRes(R.color.share_save_border), RoundedCornerShape(22.dp))
                .background(
                    getColorRes(R.color.share_primary),
                    RoundedCornerShape(22.dp)
                )
                .clip(RoundedCornerShape(22.dp))
                .debounceClicked({
                    // Saving always captures without rounded corners. The onCaptured callback sets
                    // dialogShow back to true.
                    dialogShow = false
                    // Unlike the share path, this path enables capture on the current controller
                    // before waiting, and it always captures with square corners.
                    coroutineScope.launch(Dispatchers.IO) {
                        val currentPage = pagerState.currentPage
                        controllerList[currentPage].enableCapture(true)
                        delay(500)
                        controllerList[currentPage].capture(
                            onCaptured = { result ->
                                onCaptured?.invoke(result)
                                dialogShow = true
                            }
                        )
                        // Capture is disabled again on the current controller, and on any other
                        // controller still reporting true, once capture returns.
                        controllerList[currentPage].enableCapture(false)
                        for (i in controllerList.filter {
                            it.valueFlow.value
                        }) {
                            i.enableCapture(false)
                        }
                    }
                }),
            contentAlignment = Alignment.Center
        ) {
            // The label is localized from its key in the same way as the share button's.
            Text(
                text = "sharepanel_channel_photo_myprofile_save".localize(),
                style = TextStyle(
                    color = getColorRes(R.color.share_save_text),
                    fontSize = 16.getNonScaledSpInt(),
                    fontWeight = FontWeight.W500,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

        }
    }

}
