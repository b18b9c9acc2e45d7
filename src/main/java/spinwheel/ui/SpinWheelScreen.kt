/*
 * Draws a reward spin wheel and its result overlay with Compose. SpinWheelScreen places four
 * children by layoutId: the wheel, a logo, a result mask shown only in RewardState.Completed, and
 * a pointer. SpinWheel stacks a fixed gradient background, a sector disc, a frame image and the
 * item labels. It turns the last three together with one animated value driven by targetRadian.
 * The item count sets the angle of each sector, and Sector and ItemInfo both use that angle, so
 * each label lands inside its sector.
 */
package spinwheel.ui

import com.privolor.waveradio.R
import rewardmodel.RewardItem
import spinwheel.RewardState
import app.ui.common.getColorRes
import compose.nonScaledSpInt
import app.util.toAnnotatedString
import spinwheel.ui.ConstraintSetLambda.constraintSet
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlin.math.sin

/**
 * The background is not rotated, so the gradient stays still while the layers above it turn. At
 * 0.9756098 of the box it is larger than the 0.902439 sector disc and smaller than the full-size
 * frame.
 */
@Composable
private fun Background() {
    Box(
        modifier = Modifier
            .fillMaxSize(0.9756098f)
            .background(
                Brush.verticalGradient(
                    listOf(
                        getColorRes(R.color.wheel_theme_background_top),
                        getColorRes(R.color.wheel_theme_sector_border),
                    )
                ),
                shape = CircleShape
            )
            .clip(CircleShape)
    )
}

@Composable
private fun Frame(modifier: Modifier) {
    Image(
        painterResource(id = R.drawable.wheel_frame),
        contentDescription = "bg",
        modifier = modifier,
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun ItemInfo(modifier: Modifier, radius: Float, items: List<RewardItem>, sectorAngle: Float) {
    // Each label is 0.75 of the chord that spans one sector at the given radius, 2·r·sin(angle/2).
    // With 8 items (45°) and a radius of 150 dp, sin 22.5° ≈ 0.383, so the chord is about 115 dp
    // and the label gets about 86 dp. The radius arrives in dp, so the result is applied with .dp
    // directly.
    val halfAngleRad = Math.toRadians(sectorAngle / 2.0)
    val sinValue = sin(halfAngleRad)
    val expectedWidth = (sinValue.toFloat() * 2 * radius * 0.75)
    Box(modifier) {
        // Each column fills the whole box and is rotated about its own centre, which is the disc
        // centre, by sectorAngle times its index. Item 0 stays upright at the top, matching the
        // sector that Sector centres at 12 o'clock for index 0, and item n turns clockwise into
        // sector n.
        items.forEachIndexed { index, rewardItem ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .rotate(sectorAngle * index),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 이벤트명
                Text(
                    modifier = Modifier.width(expectedWidth.dp),
                    text = rewardItem.name.toAnnotatedString(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        fontSize = 12.nonScaledSpInt,
                        color = getColorRes(R.color.wheel_theme_item_name),
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                    ),
                )

                Spacer(modifier = Modifier.fillMaxHeight(0.07f))
                val inspecting = LocalInspectionMode.current
                val imageSizeModifier = Modifier.fillMaxWidth(0.16216215f).aspectRatio(1f)
                // In a preview a bundled drawable is shown in place of loading rewardItem.icon
                // through Glide. Both branches use the same size modifier, so the preview layout
                // matches.
                if (inspecting) {
                    Image(
                        painterResource(R.drawable.ic_admin_seziem_wheel_energy),
                        contentDescription = "test_only",
                        modifier = imageSizeModifier
                    )
                } else {
                    GlideImage(
                        model = rewardItem.icon,
                        contentDescription = "icon",
                        modifier = imageSizeModifier,
                    )
                }
            }
        }
    }
}

@Composable
private fun Sector(
    modifier: Modifier,
    items: List<RewardItem>,
    sweepAngle: Float,
    sectorColor: Color,
    sectorBorderColor: Color,
) {
    Canvas(modifier = modifier) {
        val radius = size.minDimension / 2
        val center = Offset(size.width / 2, size.height / 2)
        val halfSweepAngle = sweepAngle / 2

        // drawArc counts degrees clockwise from 3 o'clock, so 270 is 12 o'clock, and subtracting
        // half a sweep centres sector 0 on the top. With 6 items the sweep is 60°: sector 0 spans
        // 240°–300° and sector 1 spans 300°–360°. Even indexes stay transparent so the background
        // shows through, and odd ones are filled. With an odd count, the last sector and the first
        // sector are both transparent and sit side by side. The second arc, with useCenter,
        // strokes both radii and the rim at 3 dp.
        items.forEachIndexed { index, _ ->
            val startAngle = 270 + sweepAngle * index - halfSweepAngle
            // 패턴 조건에 따른 색상 결정
            val sectorFillColor = if (index % 2 == 0) Color.Transparent else sectorColor

            // 섹터 그리기
            drawArc(
                sectorFillColor,
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = true,
                topLeft = Offset(center.x - radius, center.y - radius),
                size = Size(radius * 2, radius * 2),
            )

            // 섹터 테두리 그리기
            drawArc(
                sectorBorderColor,
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = true,
                topLeft = Offset(center.x - radius, center.y - radius),
                size = Size(radius * 2, radius * 2),
                style = Stroke(width = 3.dp.toPx()),
            )
        }
    }
}

@Composable
private fun SpinWheel(
    items: List<RewardItem>,
    targetRadian: Float,
    enableSpinAnimation: Boolean,
    duration: Long,
    modifier: Modifier = Modifier
) {
    // The value is applied as graphicsLayer rotationZ, which is in degrees, so targetRadian is
    // used as degrees here. When enableSpinAnimation is true, a new target is reached over
    // duration ms with LinearOutSlowInEasing, which starts fast and ends slow. Otherwise snap()
    // jumps to the target at once.
    val rotationAnimation = animateFloatAsState(
        targetValue = targetRadian,
        animationSpec = if (enableSpinAnimation)
            tween(
                durationMillis = duration.toInt(),
                easing = LinearOutSlowInEasing
            )
        else snap(),
        label = "wheel_rotation"
    )
    // 한 개의 섹터가 차지하는 각도
    val sectorAngle = 360f / items.size
    val sectorBorderColor = getColorRes(R.color.wheel_theme_sector_border)
    val sectorFillColor = getColorRes(R.color.wheel_theme_sector)

    // Children draw in order, so from bottom to top the stack is background, sectors, frame and
    // item labels, all centred by contentAlignment.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Background()

        // Sector, Frame and ItemInfo read the same rotation value, so they turn as one. An empty
        // list gives an infinite sectorAngle, but Sector and ItemInfo then loop over nothing.
        Sector(
            modifier = Modifier
                .fillMaxSize(0.902439f)
                .graphicsLayer { rotationZ = rotationAnimation.value },
            items = items,
            sweepAngle = sectorAngle,
            sectorColor = sectorFillColor,
            sectorBorderColor = sectorBorderColor,
        )

        Frame(Modifier
            .fillMaxSize()
            .graphicsLayer { rotationZ = rotationAnimation.value }
        )

        // 아이템 영역 너비의 절반(px), 아이템 배치 반지름 계산용
        val imageMeasuredWidth = remember { mutableIntStateOf(0) }
        // Converts the stored half-width from px to dp to give ItemInfo its radius. It is 0 on the
        // first composition, so labels start with zero width. Once layout writes the measured
        // value, the state change recomposes with the real radius.
        val maxWidth = with(LocalDensity.current) {
            imageMeasuredWidth.intValue.toDp().value
        }
        ItemInfo(
            modifier = Modifier
                .fillMaxSize(0.902439f)
                .clip(CircleShape)
                .onGloballyPositioned {
                    // Half the item box width in px is taken as the disc radius. Writing the same
                    // int again leaves the state unchanged, so steady layouts do not recompose.
                    imageMeasuredWidth.intValue = it.size.width / 2
                }
                .graphicsLayer { rotationZ = rotationAnimation.value }
            ,
            radius = maxWidth,
            items = items,
            sectorAngle,
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun SpinWheelScreen(
    spinState: RewardState,
    targetRadian: Float,
    duration: Long,
    wheelItems: List<RewardItem>
) {
    // Built from the shared constraint lambda each time this function recomposes.
    val visibility = ConstraintSet(constraintSet)
    // The width is capped at 600 dp and is otherwise 0.8746667 of the available width.
    // matchHeightConstraintsFirst makes aspectRatio try the height constraints first when squaring
    // the box, so on a short screen the height limits the wheel.
    val aspectRatioModifier = Modifier
        .widthIn(max = 600.dp)
        .fillMaxWidth(0.8746667f)
        .aspectRatio(1f, matchHeightConstraintsFirst = true)
    val constraintLayoutModifier = aspectRatioModifier

    ConstraintLayout(
        constraintSet = visibility,
        modifier = constraintLayoutModifier,
    ) {
        // The spin animates only while Spinning. In every other state, a change in targetRadian
        // snaps.
        SpinWheel(
            wheelItems,
            targetRadian,
            spinState is RewardState.Spinning,
            duration,
            modifier = Modifier
                .layoutId("ref_wheel")
                .fillMaxWidth()
        )

        // 로고
        Image(
            painterResource(id = R.drawable.logo_wheel),
            contentDescription = "logo",
            modifier = Modifier
                .layoutId("ref_logo")
                .fillMaxWidth(0.20731707f)
                .aspectRatio(1.0625f)
        )

        // The dark mask and the result are drawn only once Completed. They are placed after the
        // logo, so they cover it, and before the pointer, so the pointer stays on top.
        if (spinState is RewardState.Completed) {
            // 마스크 컬럼
            Column(
                modifier = Modifier
                    .layoutId("ref_mask")
                    .aspectRatio(1f)
                    .background(Color.Black.copy(alpha = 0.75f), CircleShape)
                    .clip(CircleShape),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.fillMaxHeight(0.17567568f))

                // 이벤트명
                Text(
                    modifier = Modifier.fillMaxWidth(0.65f),
                    text = spinState.result.selectedItem.titleI18N.toAnnotatedString(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 20.nonScaledSpInt,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                    ),
                )

                // 애니메이션 효과를 위한 0..1 값을 저장하는 애니메이션 객체
                val scaleProgress = remember {
                    // Remembered inside the Completed branch, so it starts at 0 each time the
                    // screen enters Completed and is dropped when it leaves. Each new result
                    // therefore animates in again.
                    Animatable(0f)
                }
                // The Unit key runs the effect once per entry into the branch. animateTo uses its
                // default spring and suspends until the value reaches 1.
                LaunchedEffect(Unit) {
                    scaleProgress.animateTo(1f)
                }
                Spacer(modifier = Modifier.height(8.dp))

                GlideImage(
                    model = spinState.result.selectedItem.imageUrl,
                    contentDescription = "result item",
                    modifier = Modifier
                        .fillMaxWidth(0.5675676f)
                        .aspectRatio(1f)
                        .graphicsLayer {
                            // Alpha and scale share one value, so the result image fades in and
                            // grows from nothing to full size together.
                            alpha = scaleProgress.value
                            scaleX = scaleProgress.value
                            scaleY = scaleProgress.value
                        }
                )
            }
        }

        // 포인터
        Image(
            painterResource(id = R.drawable.point_wheel),
            contentDescription = "pointer",
            modifier = Modifier
                .layoutId("ref_pointer")
                .fillMaxWidth(0.12195122f)
                .aspectRatio(0.8f)
        )
    }
}
