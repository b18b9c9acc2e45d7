/*
 * Renders a fixed-height comment panel with a paged, scrollable comment list above a native chat
 * input view. CommentScreen shows a loading indicator, an empty-state layout or a LazyColumn of
 * CommentItem rows, depending on loadState and items. Scrolling near the end of the list calls
 * onLoadMore through a derived boolean. When the item count changes and the current event asks for
 * it, the list jumps to its end. The input view is created through AndroidView, and its action
 * stream is passed to inputLayoutInit for the caller to observe.
 */
package tormelin.comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.comment.CommentDto
import com.privolor.waveradio.message.chatroom.ChatInputView
import com.privolor.waveradio.util.data.paging.PagingLoadState
import io.reactivex.Observable
import app.emptylist.EmptyListState
import app.emptylist.EmptyListCompose
import app.ui.common.LoadingIndicatorBox
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.util.DateFormatter
import app.util.toScreenRatio
import java.util.Date

/**
 * Draws one comment as a circular avatar beside a column of author name, formatted date and
 * content. The avatar and the name both call onUserClick with the user's id.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CommentItem(
    dto: CommentDto,
    onUserClick: (String) -> Unit
) {
    // The context is read here, in composable scope, because DateFormatter.format needs it further
    // down.
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        GlideImage(
            model = dto.user.avatarUrl,
            contentDescription = "avatar",
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .clickable { onUserClick(dto.user.id) }
        )

        Spacer(Modifier.width(8.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the name all width left after the spacer and date, so a long
                // name shrinks instead of pushing the date out of the row.
                Text(
                    text = dto.user.name,
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onUserClick(dto.user.id) },
                    style = TextStyle(
                        color = Color.White,
                        fontSize = getNonScaledSpInt(14),
                        fontWeight = FontWeight.W500
                    )
                )

                Spacer(Modifier.width(10.dp))

                // createdAt goes through Date(long), so it is read as epoch milliseconds.
                Text(
                    text = DateFormatter.format(Date(dto.createdAt), context),
                    style = TextStyle(
                        color = getColorRes(R.color.status_bar_list_item_status_no_rec),
                        fontSize = getNonScaledSpInt(10),
                        fontWeight = FontWeight.W500
                    )
                )
            }

            Spacer(Modifier.height(8.dp))

            Text(
                text = dto.content,
                style = TextStyle(
                    color = Color.White,
                    fontSize = getNonScaledSpInt(14),
                    fontWeight = FontWeight.W400,
                )
            )

            // This trailing spacer adds 8dp below the content on top of the row's own vertical
            // padding.
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * The event argument is consulted only when the item count changes, so an event that arrives
 * without a size change causes no scroll.
 */
@Composable
fun CommentScreen(
    items: List<CommentDto>,
    loadState: PagingLoadState,
    event: TormeLinCommentViewModel.CommentEvent,
    inputLayoutInit: (Observable<ChatInputView.ChatInputAction>) -> Unit,
    onLoadMore: () -> Unit,
    showUserPage: (String) -> Unit,
) {
    // The height is 314 multiplied by what toScreenRatio returns for the screen height in dp.
    // Reading LocalConfiguration makes it recompute on configuration changes.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(
                (314 * LocalConfiguration.current.screenHeightDp.toScreenRatio()).dp
            )
            .background(getColorRes(R.color.dialog_background))
    ) {
        val (listContainer, inputView) = createRefs()

        // The state is remembered at the ConstraintLayout level, so it outlives the LazyColumn
        // when the Loading or empty branch replaces it. While no list is composed, totalItemsCount
        // is 0 and loadMoreState stays false.
        val listState = rememberLazyListState()

        // True once the last visible item is within the last three items of the list.
        val loadMoreState by remember {
            // derivedStateOf limits recomposition to flips of the boolean, not every scroll frame.
            // With 20 items and threshold 3 it becomes true once the last visible index reaches
            // 17; totalItemsCount includes the load-more row, so that row shifts the cutoff by
            // one.
            derivedStateOf {
                // With no visible items, the index falls back to 0. The total > 0 check below
                // keeps an empty layout from triggering a load.
                val visibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                val threshold = 3
                listState.layoutInfo.totalItemsCount.let { total ->
                    total > 0 && visibleItemIndex >= (total - threshold)
                }
            }
        }

        // Keyed on the boolean, so onLoadMore runs when the value flips to true or is already true
        // on entry. Staying near the end calls it only once, until the value drops back to false.
        LaunchedEffect(loadMoreState) {
            if (loadMoreState) {
                onLoadMore()
            }
        }

        // Runs on the first composition and whenever the comment count changes. items.size is one
        // past the last comment index, which is where the load-more row sits when it is shown.
        LaunchedEffect(items.size) {
            if (event == TormeLinCommentViewModel.CommentEvent.ScrollToBottomEvent) {
                listState.scrollToItem(items.size)
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(listContainer) {
                    top.linkTo(parent.top)
                    bottom.linkTo(inputView.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints stretches the box from the parent top to the input's top
                    // edge, so the list gets whatever height the input view leaves.
                    height = Dimension.fillToConstraints
                },
            contentAlignment = Alignment.Center
        ) {
            // Loading replaces the whole list with a spinner, even if comments are already
            // present. Every other state, LoadMore included, shows either the list or the empty
            // state.
            when (loadState) {
                PagingLoadState.Loading -> LoadingIndicatorBox()

                else -> {
                    if (items.isEmpty()) {
                        EmptyListCompose(
                            EmptyListState.General(
                                EmptyListState.EmptyLayoutType.Center,
                                "tormelin_videoplaying_nocomment"
                            )
                        )
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(top = 12.dp)
                        ) {
                            // Keys come from comment ids, and LazyColumn rejects duplicate keys,
                            // so each id in items must be unique.
                            items(
                                count = items.size,
                                key = { index -> items[index].id }
                            ) { index ->
                                CommentItem(
                                    items[index],
                                    showUserPage
                                )
                            }

                            // The extra row is counted in totalItemsCount, which moves the
                            // load-more threshold by one while it is shown.
                            if (loadState == PagingLoadState.LoadMore) {
                                item(content = CommentDialogSingletons.itemContent)
                            }
                        }
                    }
                }
            }
        }

        // The factory runs when the view first enters composition, so inputLayoutInit receives the
        // action stream then and not on later recompositions. With no update block, recompositions
        // leave the view untouched.
        AndroidView(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(inputView) {
                    // The view has no top constraint and sits at the bottom at its own measured
                    // height, which sets where the list container ends.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            factory = { ctx ->
                ChatInputView(ctx).also {
                    inputLayoutInit(it.chatInputViewState)
                }
            }
        )
    }
}
