/*
 * Shows the templates in a horizontal pager of fixed-width player cards, one card centred with its
 * neighbours at the sides. A hidden Spacer with the card's shape measures the card width, which
 * sets both the page size and the side padding. When a page settles, the shared player is paused
 * and that page is recorded, so only its PlayerViewBox is flagged as current.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.comment.TormeLinPlayer
import app.display.DisplayUtil
import app.player.PlayerViewBox
import app.ui.common.pageTransition
import com.privolor.waveradio.dto.tormelin.TormeLinTemplate

@Composable
internal fun PagerArea(
    templates: List<TormeLinTemplate>,
    case: TormeLinPlayer,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
) {
    // Holds 240 until the measuring Spacer reports a laid-out width in dp.
    var tormeLinSize by remember { mutableIntStateOf(240) }
    // Used by the measuring Spacer and by every page, so the measured width matches the card's
    // shape.
    val soundShape = Modifier
        .aspectRatio(0.53097343f)
        .clip(RoundedCornerShape(8.dp))

    var lastPageIndex by remember { mutableIntStateOf(0) }
    LaunchedEffect(pagerState) {
        // sound player pause when change page
        snapshotFlow { pagerState.settledPage }.collect {
            // The one TormeLinPlayer is shared by all pages, so it is paused before the newly
            // settled page becomes current.
            case.pause()
            lastPageIndex = it
        }
    }

    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        // This Spacer draws nothing and only serves to measure the card width.
        Spacer(modifier = soundShape.onGloballyPositioned { coordinates ->
            val px = coordinates.size.width
            val tormeLinSizeDp = DisplayUtil.pxToDp(px)
            // Writing only on change stops each layout pass from forcing another recomposition.
            if (tormeLinSize != tormeLinSizeDp) {
                tormeLinSize = tormeLinSizeDp
            }
        })
        // Centres one page with a neighbour peeking on each side, e.g. maxWidth 360dp and
        // tormeLinSize 240 give 60dp of padding each side.
        val sidePaddingDp = (maxWidth - tormeLinSize.dp) / 2
        // Swiping is turned off when there is at most one page.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.wrapContentWidth(),
            contentPadding = PaddingValues(horizontal = sidePaddingDp),
            pageSize = PageSize.Fixed(tormeLinSize.dp),
            userScrollEnabled = pagerState.pageCount > 1
        ) { page ->
            PlayerViewBox(
                Modifier.pageTransition(pagerState, page).then(soundShape),
                case,
                templates[page].videoUrl,
                templates[page].coverUrl,
                lastPageIndex == page,
                resetToken = 1
            )
        }
    }
}
