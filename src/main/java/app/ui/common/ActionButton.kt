/*
 * Compose helpers for clicks with ripple or debouncing, for keeping horizontal overscroll of a
 * lazy list away from its parents, and for blurred shadows, animated tab indicators, a fading
 * vertical scrollbar and pager page scaling, plus lookups of colours, localized strings and sizes
 * that ignore font scaling. debounceClicked passes its click through the second clickWithRipple
 * overload, so it gets that overload's indication and long-click handling. The indicator and
 * scrollbar modifiers use composed, so each modified element keeps its own animation state.
 * Several helpers read composition locals, so they must be called during composition.
 */
package app.ui.common

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TabPosition
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.util.getLocalizedString
import kotlin.math.abs
import kotlin.math.max

/**
 * The interaction source is remembered per call site, so press state survives recomposition. The
 * ripple stays inside the element's bounds unless bounded is false.
 */
@Composable
fun Modifier.clickWithRipple(bounded: Boolean = true, onClick: () -> Unit): Modifier =
    then(Modifier.clickable(remember { MutableInteractionSource() }, ripple(bounded), onClick = onClick))

/**
 * combinedClickable adds long-press handling. When showRipple is false, the indication is null and
 * no press feedback is drawn. When enabled is false, neither callback runs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.clickWithRipple(
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    showRipple: Boolean = true,
    enabled: Boolean = true
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = if (showRipple) LocalIndication.current else null
    // The nullable handler is wrapped in a non-null lambda, remembered per onLongClick, so a null
    // handler becomes a call that does nothing.
    val longClick: () -> Unit = remember(onLongClick) {
        { onLongClick?.invoke() }
    }
    return this.then(
        Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onLongClick = longClick,
            onClick = onClick
        )
    )
}

@Composable
fun Modifier.consumeParentHorizontalOverscroll(
    lazyListState: LazyListState
): Modifier {
    // The connection is remembered per lazyListState, so it always reads the edge flags of the
    // list it was built for.
    val connection = remember(lazyListState) {
        object : NestedScrollConnection {
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                // A negative x means the list is scrolling forward. For example, at the end of the
                // list, leftover velocity (-800, 300) returns (-800, 0): the parent gets no
                // horizontal fling, but the vertical part still reaches it.
                return if ((available.x < 0 && !lazyListState.canScrollForward) ||
                    (available.x > 0 && !lazyListState.canScrollBackward)
                ) {
                    Velocity(available.x, 0f)
                } else Velocity.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Only drag deltas are absorbed here. Motion from a fling is handled by
                // onPostFling.
                if (source == NestedScrollSource.UserInput) {
                    if ((available.x < 0 && !lazyListState.canScrollForward) ||
                        (available.x > 0 && !lazyListState.canScrollBackward)
                    ) {
                        // 消费掉X轴上无效的部分（横向超出边界的overscroll）
                        return Offset(x = available.x, y = 0f) // 垂直方向不消费
                    }
                }
                // Returning zero passes all leftover scroll to ancestors, including all vertical
                // scroll.
                return Offset.Zero
            }
        }
    }

    return this.nestedScroll(connection)
}

@Composable
fun Modifier.customShadow(
    shape: Shape,
    color: Color = Color.Black.copy(alpha = 0.25f),
    blurRadius: Dp = 4.dp,
    offsetY: Dp = 4.dp,
    offsetX: Dp = 0.dp,
    spread: Dp = 0.dp
) = drawBehind {
    // Spread enlarges the outline only to the right and downward, because the outline starts at
    // the origin. For example, a 100x40 element with 8 of spread gets a 108x48 outline.
    val shadowSize = Size(size.width + spread.toPx(), size.height + spread.toPx())
    val shadowOutline = shape.createOutline(shadowSize, layoutDirection, this)

    // The paint is rebuilt on every draw pass. BlurMaskFilter needs a positive radius, so the blur
    // is skipped at 0.
    val paint = Paint().apply {
        this.color = color
        if (blurRadius.toPx() > 0) {
            asFrameworkPaint().maskFilter =
                BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
        }
    }

    // Saving and restoring the canvas keeps the shadow offset from shifting the content drawn
    // afterwards.
    drawContext.canvas.save()
    drawContext.canvas.translate(offsetX.toPx(), offsetY.toPx())
    drawContext.canvas.drawOutline(shadowOutline, paint)
    drawContext.canvas.restore()
}

fun Modifier.customTabIndicator(
    currentTabPosition: TabPosition,
    width: Dp,
    height: Dp,
    cornerRadius: Dp
) = composed(
    inspectorInfo = debugInspectorInfo {
        name = "tabIndicatorOffset"
        value = currentTabPosition
    }
) {
    val targetWidth = width

    val animatedWidth by animateDpAsState(
        targetValue = targetWidth, animationSpec = tween(250, 0, FastOutSlowInEasing)
    )

    // Keeps the indicator centred under the tab while its width animates
    val targetOffset = currentTabPosition.left + (currentTabPosition.width / 2) - (animatedWidth / 2)

    // Example: a tab at left 80dp with width 120dp and an indicator 40dp wide gives an offset of
    // 80 + 60 - 20 = 120dp. Animating the offset as well makes the indicator slide instead of
    // jumping.
    val animatedOffset by animateDpAsState(
        targetValue = targetOffset, animationSpec = tween(250, 0, FastOutSlowInEasing)
    )

    // fillMaxWidth with a bottom-start wrap pins the indicator to the bottom-left of the row, and
    // the offset then moves it sideways.
    this.fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = animatedOffset)
        .width(animatedWidth)
        .height(height)
        .clip(RoundedCornerShape(cornerRadius))
}

@Composable
fun Modifier.customVerticalScrollbar(
    state: ScrollState,
    width: Dp = 4.dp,
    cornerRadius: Dp = 2.dp,
    color: Color = Color.LightGray
) = composed {
    // The thumb fades in over 150ms when scrolling starts and fades out over 500ms after it stops.
    val targetAlpha = if (state.isScrollInProgress) 1f else 0f
    val alpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(
            durationMillis = if (state.isScrollInProgress) 150 else 500
        )
    )
    drawWithContent {
        drawContent()
        val showScroll = state.isScrollInProgress || alpha > 0.0f
        if (showScroll && state.maxValue > 0) {
            // Example: with a height of 1000 and a maxValue of 500, the track is 500 and the thumb
            // is max(0.5 × 500, 4dp) = 250. At a value of 250, the thumb top is 250 + 250 × 0.5 =
            // 375.
            val trackHeight = size.height - state.maxValue
            val thumbHeight = max((trackHeight / size.height) * trackHeight, 4.dp.toPx())
            val thumbOffset = state.value + (trackHeight - thumbHeight) *
                    (state.value.toFloat() / state.maxValue)

            drawRoundRect(
                color = color,
                topLeft = Offset(size.width - width.toPx(), thumbOffset),
                size = Size(width.toPx(), thumbHeight),
                cornerRadius = CornerRadius(cornerRadius.toPx()),
                alpha = alpha  // 应用淡入淡出效果
            )
        }
    }
}

fun Modifier.debounceClicked(
    onClicked: () -> Unit,
    intervalMillis: Long = 1000L,
    onLongClick: (() -> Unit)? = null
): Modifier = composed {
    // The timestamp starts at 0, so the first click always passes. A rejected click does not move
    // the timestamp.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    val onActionClicked = {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            onClicked()
        }
    }
    clickWithRipple(
        onClick = onActionClicked,
        onLongClick = onLongClick
    )
}

@Composable
fun getColorBy(resId: Int): Color {
    val context = LocalContext.current
    // The colour is resolved through the current Context on every recomposition, so that context's
    // configuration and theme apply.
    val colorInt = ContextCompat.getColor(context, resId)
    return Color(colorInt)
}

@Composable
fun getLokalise(key: String): String {
    var localizedString = key
    // In preview or inspection mode the key is returned unchanged, and getLocalizedString is not
    // called.
    if (!LocalInspectionMode.current) {
        val context = LocalContext.current
        localizedString = getLocalizedString(context, key)
    }
    return localizedString
}

val Float.nonScaledSp: TextUnit
    @Composable
    get() {
        val density = LocalDensity.current
        // Dividing by fontScale cancels the user's font scaling. For example, 14 at a fontScale of
        // 1.25 becomes 11.2.sp, which renders as large as 14sp at a fontScale of 1.
        return (this / density.fontScale).sp
    }

val Int.nonScaledSp: TextUnit
    @Composable
    get() {
        val density = LocalDensity.current
        // fontScale is a Float, so the Int is divided as a float and no fraction is lost.
        return (this / density.fontScale).sp
    }

fun Modifier.pagerScale(
    pagerState: PagerState,
    page: Int,
    minScale: Float = 0.9f
) = graphicsLayer {
    val pageOffset = (pagerState.currentPage - page + pagerState.currentPageOffsetFraction)
    // Example: with minScale 0.9, a page half a page away gets 1 - 0.5 × 0.1 = 0.95. At one page
    // or more, the scale stays at 0.9.
    val scale = 1f - abs(pageOffset) * (1 - minScale)
    scaleX = scale.coerceAtLeast(minScale)
    scaleY = scale.coerceAtLeast(minScale)
}
