/*
 * Draws a daily-mission bingo board: a background image holding a fixed 3-column grid of mission
 * cells, with bingo-line images faded in over it. BoardCompose owns the only mutable state, the
 * list of line images, which it recomputes 300 ms after each new bingoLineData from the completed
 * mission indexes. Each cell is laid out by MissionItem through a ConstraintSet whose string ids
 * must match the layoutId modifiers on its children. Taps on a cell body go to
 * displayItemHintDialog, taps on its button go to onItemClicked, and a cell whose count has
 * reached its target gets a translucent overlay.
 */
package com.privolor.waveradio.maintab.daily.dailymission

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import com.bumptech.glide.integration.compose.GlideImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.BingoLine
import com.privolor.waveradio.dto.MissionBoard
import app.ui.common.clickWithRipple
import app.ui.common.customShadow
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import kotlinx.coroutines.delay

private val roundedShape12 = RoundedCornerShape(12.dp)
private val smallRoundedShape = RoundedCornerShape(4.dp)
/**
 * Larger top corners than bottom corners; shared by the button's shadow, background, border and
 * clip so all of them follow the same outline.
 */
private val bingoRoundedShape = RoundedCornerShape(
    topStart = 24.dp,
    topEnd = 24.dp,
    bottomEnd = 12.dp,
    bottomStart = 12.dp
)

/**
 * Color resource ids, not colors; every use maps them through getColorRes to build a two-stop
 * gradient for borders, the progress fill and the mask.
 */
private val gradientColors = listOf(
    R.color.gradientLine1,
    R.color.gradientLine2,
)

@Composable
fun BoardCompose(
    modifier: Modifier,
    missions: List<MissionBoard.Mission>,
    bingoLineData: DailyMissionViewModel.BingoLineData,
    onItemClicked: (MissionBoard.Mission) -> Unit,
    displayItemHintDialog: (MissionBoard.Mission) -> Unit,
) {
    // Pairs of drawable id and rotation in degrees, one per line image; starts empty so no line is
    // drawn on first composition.
    var bingoLineIndexes: List<Pair<Int, Int>> by remember { mutableStateOf(emptyList()) }
    // Keyed on bingoLineData, so a new value cancels any pending run and restarts the delay, while
    // an equal value does not relaunch. Lines therefore appear 300 ms after the data arrives
    // rather than at once.
    LaunchedEffect(bingoLineData) {
        delay(300)
        bingoLineIndexes = BingoLine.checkBingoLineResult(bingoLineData.completedMissionIndexList)
    }

    // Children stack in declaration order, so the board image is at the back, the grid above it
    // and the bingo lines on top.
    Box(modifier, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.waveradio_daily_background_board),
            contentDescription = "board",
            modifier = Modifier.fillMaxSize()
        )

        // Scrolling is off, so the grid is sized by wrapContentHeight to show every mission; with
        // three columns, nine missions give three rows. Its width is a fixed fraction of the board
        // image's width.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth(0.8902439f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false,
        ) {
            // Missions appear in list order, left to right and top to bottom; the index passed
            // here is not used.
            itemsIndexed(missions) { _, mission ->
                MissionItem(mission, onItemClicked, displayItemHintDialog)
            }
        }

        // The overlay fades in once the computed list becomes non-empty and fades out when it is
        // empty again.
        AnimatedVisibility(bingoLineIndexes.isNotEmpty(), enter = fadeIn(), exit = fadeOut()) {
            // Each pair draws one full-size square image rotated by its degree about its center,
            // so one drawable can serve several line directions.
            bingoLineIndexes.forEach { (drawableId, degree) ->
                Image(
                    painter = painterResource(drawableId),
                    contentDescription = "bingoLine",
                    modifier = Modifier
                        .fillMaxSize()
                        .aspectRatio(1f)
                        .rotate(degree.toFloat()),
                )
            }
        }
    }
}

@OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)
@Composable
private fun MissionItem(
    mission: MissionBoard.Mission,
    onItemClicked: (MissionBoard.Mission) -> Unit,
    displayItemHintDialog: (MissionBoard.Mission) -> Unit
) {
    // Each createRefFor string is matched against a child's layoutId; a mismatch leaves that child
    // without these constraints.
    val boardConstraintSet = ConstraintSet {
        val topSpace = createRefFor("ref_top_space")
        val progressBar = createRefFor("ref_progress_bar")
        val progressText = createRefFor("ref_progress_text")
        val icon = createRefFor("ref_icon")
        val title = createRefFor("ref_title")
        val button = createRefFor("ref_button")
        val mask = createRefFor("ref_mask")

        // An empty band at the top whose height is a fraction of the cell height; the progress bar
        // hangs below it.
        constrain(topSpace) {
            top.linkTo(parent.top)
            height = Dimension.percent(0.2173913f)
        }
        constrain(progressBar) {
            top.linkTo(topSpace.bottom)
            start.linkTo(parent.start, 8.dp)
        }
        // The count text sits 2 dp above the bar and is centered over the bar's width.
        constrain(progressText) {
            bottom.linkTo(progressBar.top, 2.dp)
            start.linkTo(progressBar.start)
            end.linkTo(progressBar.end)
        }
        // Negative margins pull the icon 4 dp back over the bar's end and 4 dp below its bottom,
        // so it overlaps the bar's right tip.
        constrain(icon) {
            bottom.linkTo(progressBar.bottom, (-4).dp)
            start.linkTo(progressBar.end, (-4).dp)
            width = Dimension.percent(0.2173913f)
            height = Dimension.percent(0.2173913f)
        }
        // Centered horizontally in the cell and vertically in the gap between the bar and the
        // button.
        constrain(title) {
            linkTo(start = parent.start, top = progressBar.bottom, end = parent.end, bottom = button.top)
            width = Dimension.percent(0.82608694f)
        }
        // Spans the full cell width at the bottom, with height as a fraction of the cell height.
        constrain(button) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
            height = Dimension.percent(0.3043478f)
        }
        // No links are set; the mask matches the parent in both directions, so it covers the whole
        // cell.
        constrain(mask) {
            width = Dimension.matchParent
            height = Dimension.matchParent
        }
    }

    val boardBrush = Brush.verticalGradient(gradientColors.map { colorId -> colorId.getColorRes() })

    // The cell is square; a tap anywhere outside the button opens the hint dialog for this
    // mission.
    ConstraintLayout(
        constraintSet = boardConstraintSet,
        modifier = Modifier
            .aspectRatio(1f)
            .background(Color.White, roundedShape12)
            .border(2.dp, boardBrush, roundedShape12)
            .clip(roundedShape12)
            .clickWithRipple({ displayItemHintDialog(mission) })
    ) {
        val progress = mission.progress.count
        val progressTarget = mission.progress.target
        // Renders as the count in the accent color followed by "/target" in the base color, e.g. 2
        // and 5 give "2/5".
        Text(
            text = AnnotatedString("$progress", SpanStyle(color = R.color.mainBlue001.getColorRes()))
                    + AnnotatedString("/${progressTarget}"),
            modifier = Modifier.layoutId("ref_progress_text"),
            style = TextStyle(
                fontWeight = FontWeight.W400,
                color = R.color.textBlack005.getColorRes(),
                fontSize = 8.getNonScaledSpInt()
            )
        )

        Spacer(modifier = Modifier
            .layoutId("ref_top_space")
            .aspectRatio(1f))

        // Fraction of the target reached; 2 of 4 gives 0.5, so the inner fill covers half the
        // track below.
        val ratio = progress.toFloat() / progressTarget.toFloat()
        Box(
            modifier = Modifier
                .layoutId("ref_progress_bar")
                .fillMaxWidth(0.65217391304f)
                .height(4.dp)
                .background(R.color.gray008.getColorRes(), smallRoundedShape)
                .clip(smallRoundedShape)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(ratio)
                    .fillMaxHeight()
                    .background(
                        Brush.horizontalGradient(gradientColors.map { colorId -> colorId.getColorRes() }),
                        smallRoundedShape
                    )
                    .clip(smallRoundedShape)
            )
        }

        GlideImage(
            model = mission.iconUrl,
            modifier = Modifier.layoutId("ref_icon"),
            contentDescription = "icon",
            contentScale = ContentScale.Crop
        )
        // In inspection mode a fixed placeholder string is used instead of the mission's colored
        // title.
        val title = LocalInspectionMode.current.let { isPreview ->
            if (isPreview) AnnotatedString("testI18n")
            else mission.title.getColoredAnnotatedString(LocalContext.current)
        }
        Text(
            text = title,
            modifier = Modifier.layoutId("ref_title"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                color = R.color.textBlack002.getColorRes(),
                fontSize = 12.getNonScaledSpInt()
            )
        )

        // Kept separate so the layout id and shadow come first in the button's modifier chain,
        // ahead of background, border and clip, with the shadow using the same shape.
        val base = Modifier
            .layoutId("ref_button")
            .customShadow(
                shape = bingoRoundedShape,
                color = Color.Black.copy(alpha = 0.1f),
                blurRadius = 2.dp,
                offsetX = (-2).dp,
            )
        // Its own click handler runs onItemClicked for taps on the button, separate from the
        // cell-level hint action.
        Box(
            modifier = base
                .background(R.color.mainBlue001.getColorRes(), bingoRoundedShape)
                .border(
                    1.dp,
                    Brush.verticalGradient(gradientColors.map { colorId -> colorId.getColorRes() }),
                    bingoRoundedShape
                )
                .clip(bingoRoundedShape)
                .clickWithRipple({ onItemClicked(mission) }),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = localize("daily_challenge_bingo_challenge_goto"),
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    textAlign = TextAlign.Center,
                    color = R.color.gray001.getColorRes(),
                    fontSize = 12.getNonScaledSpInt(),
                    fontWeight = FontWeight.W500,
                )
            )
        }

        // A finished mission is covered by a mask that swallows clicks.
        if (ratio == 1f) {
            // Declared last so it draws above every other child; it appears only when ratio equals
            // exactly 1, e.g. 3 of 3.
            Box(
                modifier = Modifier
                    .layoutId("ref_mask")
                    .clickWithRipple({ /* no op */ }, showRipple = false)
                    .background(
                        Brush.verticalGradient(gradientColors.map { colorId -> colorId.getColorRes() }),
                        roundedShape12,
                        alpha = 0.8f
                    )
            )
        }
    }
}
