package app.ui.common

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import kotlin.math.absoluteValue

/** Shrinks and fades a pager page as it moves away from the centre: full size at 0 pages away, 85 % and half alpha at 1 or more. */
fun Modifier.pageTransition(state: PagerState, page: Int): Modifier = graphicsLayer {
    val distance = ((state.currentPage - page) + state.currentPageOffsetFraction).absoluteValue.coerceIn(0f, 1f)
    val scale = 1f - 0.15f * distance
    scaleX = scale
    scaleY = scale
    alpha = 1f - 0.5f * distance
}
