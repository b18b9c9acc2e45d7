/*
 * Shows a two-column staggered grid of TormeLin cards, with a category chip first and, when
 * showFooter is set, a thin full-width spacer last. Scrolling drives paging. A derived flag turns
 * true once the last visible grid index comes within three of the total item count. A
 * LaunchedEffect keyed on that flag then calls onLoadMore. Each card stacks a square cover, an
 * optional owner avatar and a bottom gradient strip holding like and comment counts.
 */
package app.tormelin.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import app.util.formatInt
import app.ui.common.clickWithRipple
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.paging.ListCategory
import logging.Logger

/**
 * The caller owns the list and the paging. This composable only signals when more items are
 * wanted. The grid's totalItemsCount includes the category item and the footer item as well as the
 * cards.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TormeLinList(
    soundMarks: List<TormeLin>,
    showFooter: Boolean,
    listCategory: ListCategory,
    showAvatar: Boolean,
    onItemClicked: (TormeLin) -> Unit,
    onLoadMore: () -> Unit,
    onCategoryClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered across recompositions so scroll position survives new pages being appended. The
    // derived paging flag below reads it.
    val gridState = rememberLazyStaggeredGridState()

    /**
     * Check, if bottom reached
     */
    val showLoadMore = remember {
        // derivedStateOf recomputes whenever layoutInfo changes, but readers see a change only
        // when the Boolean flips. For example, with 22 cards and no footer the total is 23, so the
        // flag turns true once the last visible index reaches 20.
        derivedStateOf {
            val current = gridState.layoutInfo.visibleItemsInfo.lastOrNull()
            // When nothing is visible yet, index 0 is used.
            val lastCurrentIdx = current?.index ?: 0
            val total = gridState.layoutInfo.totalItemsCount
            Logger.log("paging derivedStateOf call lastIdx:$lastCurrentIdx ,total:$total")
            // A total of 0 means the grid has not laid out any items, so no load is requested.
            // With no cards the total is still 1 for the category item, and 0 >= -2 makes the flag
            // true at once.
            if (total > 0) lastCurrentIdx >= (total - 3) else false
        }
    }

    // The effect restarts only when the flag changes. onLoadMore therefore fires once per
    // false-to-true transition. If the flag stays true after a page arrives, no further call
    // happens until it drops to false and rises again.
    LaunchedEffect(showLoadMore.value) {
        // The effect also restarts when the flag becomes false, so this check keeps that run from
        // loading.
        if (showLoadMore.value) {
            Logger.log("paging call load More")
            onLoadMore.invoke()
        }
    }

    // There is no top padding, so the category chip sits flush against the top edge.
    val gridContentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 8.dp)

    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = modifier.fillMaxSize(),
        state = gridState,
        contentPadding = gridContentPadding,
        reverseLayout = false,
        verticalItemSpacing = 16.dp,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        content = {
            item(
                span = StaggeredGridItemSpan.SingleLane,
                content = { CategoryItem(onCategoryClicked, listCategory) }
            )

            items(
                count = soundMarks.size,
                key = { index -> soundMarks[index].id }
            ) { index ->
                TormeLinCard(soundMarks[index], showAvatar, onItemClicked)
            }

            if (showFooter) {
                // The footer is a separate full-width item, so it adds one to totalItemsCount and
                // moves the load threshold one index later.
                item(
                    span = StaggeredGridItemSpan.FullLine,
                    content = { Spacer(modifier = Modifier.height(1.dp)) }
                )
            }
        }
    )
}

/**
 * The whole card is clickable and passes its own item to onItemClicked.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun TormeLinCard(
    tormeLin: TormeLin,
    showAvatar: Boolean,
    onItemClicked: (TormeLin) -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(8.dp)

    Card(
        modifier = modifier.clickWithRipple({ onItemClicked(tormeLin) }),
        shape = shape
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The cover fills the card width at a 1:1 ratio. The avatar and stats boxes only
            // overlay it, so every card is square. The only stagger in the grid comes from the
            // short category chip taking the first slot of one column.
            GlideImage(
                model = tormeLin.coverUrl,
                contentDescription = "cover",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
            if (showAvatar) {
                // Read only when the avatar is shown.
                val avatarUrl = tormeLin.owner.avatarUrl()
                // A 24dp translucent circle holds a 22.5dp image, which leaves a 0.75dp ring on
                // each side.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 8.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(getColorRes(R.color.white_trans20), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    GlideImage(
                        model = avatarUrl,
                        contentDescription = "avatar",
                        modifier = Modifier
                            .size(22.5.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            val colorBase = getColorRes(R.color.black_trans12)
            // The gradient goes from transparent at the top, to the base colour at 0.3 alpha at
            // 10%, to black at 0.6 alpha at the bottom. This darkens the strip behind the white
            // stats text.
            val brush = Brush.verticalGradient(
                0.0f to colorBase.copy(alpha = 0f),
                0.1f to colorBase.copy(alpha = 0.3f),
                1.0f to Color.Black.copy(alpha = 0.6f)
            )
            // A 24dp strip pinned to the bottom of the square cover.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(24.dp)
                    .background(brush = brush),
                contentAlignment = Alignment.TopStart,
            ) {
                TormeLinStats(
                    tormeLin.like.number,
                    tormeLin.comment.number
                )
            }
        }

    }
}

/**
 * With a 14dp corner radius on a 28dp height, both ends are full semicircles. This chip takes one
 * lane, so the first card sits beside it.
 */
@Composable
private fun CategoryItem(
    onClick: () -> Unit,
    category: ListCategory,
) {
    val shape = RoundedCornerShape(14.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(28.dp)
            .background(getColorRes(R.color.violet_blue).copy(alpha = .5f), shape)
            .clip(shape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // The row uses 90% of the width, so a long label ellipsizes on one line before it can
        // reach the chip edges.
        Row(
            modifier = Modifier.fillMaxWidth(0.9f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = category.i18n.localize(),
                color = Color.White,
                fontSize = 12.getNonScaledSpInt(),
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(2.dp))
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_right_k),
                contentDescription = "",
                modifier = Modifier.size(12.dp)
            )
        }
    }
}

/**
 * Fills the 24dp gradient strip and centres the icons vertically, with 8dp side padding and 8dp
 * between the two stats.
 */
@Composable
private fun TormeLinStats(
    likeNumber: Int,
    commentNumber: Int,
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 8.dp, end = 8.dp, top = 0.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        StatsItem(R.drawable.ic_like, likeNumber)
        StatsItem(R.drawable.ic_comment, commentNumber)
    }
}

/**
 * Draws a 14dp icon, a 4dp gap, then the number as formatted by formatInt in white bold text.
 */
@Composable
private fun StatsItem(iconResId: Int, number: Int) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = iconResId),
            contentDescription = "icon",
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = number.formatInt(),
            style = TextStyle(
                color = Color.White,
                fontSize = 10.getNonScaledSpInt(),
                fontWeight = FontWeight.W600
            )
        )
    }
}
