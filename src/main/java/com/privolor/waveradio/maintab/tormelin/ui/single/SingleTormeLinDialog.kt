/*
 * Shows one item of a TormeLin list full screen, with a toolbar on top, a horizontal pager of
 * video players filling the rest, and a column of social buttons overlaid at the bottom end. Page
 * picks the item at idx and hands the whole list to PagerArea. PagerArea scrolls to idx once and
 * then reports every settled page through onPageChanged. The toolbar and SocialArea always
 * describe the item at idx, so they follow a swipe only after the caller passes back a new idx.
 * SocialItem plays a short press animation and forwards the tap, and SocialArea tags each tap with
 * a SocialAction that Page pairs with the shown item.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.layoutId
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.tormelin.Comment
import com.privolor.waveradio.dto.tormelin.Like
import com.privolor.waveradio.dto.tormelin.TormeLin
import app.ui.common.AvatarToolbar
import app.ui.common.getColorRes
import app.player.PlayerViewBox
import app.comment.TormeLinPlayer
import app.util.formatCountWithCap
import kotlinx.coroutines.launch

@Composable
internal fun Page(
    useAppBar: Boolean, // 是否使用 APPBAR

    doneDownload: Boolean,
    list: List<TormeLin>,
    idx: Int,
    player: TormeLinPlayer,
    followed: Set<String>,
    onPageChanged: (Int) -> Unit,
    onBack: () -> Unit,
    onSearch: (String) -> Unit,
    gotoUser: (UserDto) -> Unit,
    onTormeLinClick: (TormeLin) -> Unit,
    onSocialAction: (SocialAction, TormeLin) -> Unit,
    onPlay: (TormeLin) -> Unit
) {
    // An idx outside the list, including any idx on an empty list, makes the composable return
    // before drawing anything.
    val mark = list.getOrNull(idx) ?: return
    // The initial true is overwritten on the very next line, and isFollowing is recomputed on
    // every recomposition; it is true when the owner reports following or its id is in the
    // followed set.
    var isFollowing by remember { mutableStateOf(true) }
    isFollowing = mark.owner.isFollowing() || followed.contains(mark.owner.id)
    // Keyed on mark.id, so onPlay fires once for each distinct item shown; recompositions that
    // keep the same item do not fire it again.
    LaunchedEffect(mark.id) { onPlay(mark) } // 类似 LiveData.observe，监听状态变化

    Box(Modifier
        .fillMaxSize()
        .background(getColorRes(R.color.bg_musk_overlay))
    ) {
        // The ref names here must match the layoutId strings given to the children. The pager
        // stretches from the toolbar's bottom to the parent's bottom, and the social column is
        // pinned to the bottom-end corner over it.
        ConstraintLayout(
            constraintSet = ConstraintSet {
                val toolbar = createRefFor("toolBar")
                val pager = createRefFor("pager")
                val social = createRefFor("socialArea")
                constrain(toolbar) {
                    top.linkTo(parent.top)
                }
                constrain(pager) {
                    top.linkTo(toolbar.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                constrain(social) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
            },
            modifier = Modifier.fillMaxSize()
        ) {
            val owner = mark.owner

            // Both toolbar branches use the same "toolBar" layoutId, so the pager's top constraint
            // holds whichever one is shown.
            if (useAppBar) {
                TopAppBar(
                    title = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .layoutId("toolBar"),
                    navigationIcon = {
                        IconButton(onClick = { onBack() }) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        IconButton(onClick = { onTormeLinClick(mark) }) {
                            Icon(Icons.Default.MoreVert, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.Transparent,
                    contentColor = Color.White,
                    elevation = 0.dp,
                )
            } else {
                // The follow button is hidden whenever isFollowing is true; an avatar tap passes
                // only the owner id to onSearch, while a follow tap passes the whole owner to
                // gotoUser.
                AvatarToolbar(
                    colorRes = R.color.bg_musk_overlay,

                    avatarUri = owner.avatarUrl(),
                    name = owner.name,
                    hideFollow = isFollowing,
                    onBackClick = { onBack() },
                    onAvatarClick = { onSearch(owner.id) },
                    onFollowClick = { gotoUser(owner) },
                    onMoreBtnClick = { onTormeLinClick(mark) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .layoutId("toolBar")
                )

            }

            // The page-count lambda reads list.size, so the pager's page count follows the list;
            // the state starts at page 0, and PagerArea moves it to idx.
            PagerArea(
                list = list,
                pagerState = rememberPagerState { list.size },
                index = idx,
                player = player,
                modifier = Modifier.layoutId("pager"),
                onPageChange = onPageChanged
            )
            // Composed after the pager, so it is drawn above it; like and comment counts come from
            // the item at idx, not from the page currently visible.
            SocialArea(
                canDownload = doneDownload,
                like = mark.like,
                comment = mark.comment,
                modifier = Modifier.layoutId("socialArea"),
                onAction = { onSocialAction(it, mark) }
            )
        }
    }
}

@Composable
private fun PagerArea(
    list: List<TormeLin>,
    pagerState: PagerState,
    index: Int,
    player: TormeLinPlayer,
    modifier: Modifier,
    onPageChange: (Int) -> Unit
) {
    // Mirrors the pager's settled page, which is written by the collector below; it starts at 0
    // until the first emission.
    var currentPage by remember { mutableIntStateOf(0) }

    // Keyed on pagerState, so the scroll to index happens only once; a later change of index alone
    // does not move the pager. The flow starts after the scroll, so with index 3 its first
    // emission is 3 and onPageChange(3) follows. The collect never completes and runs until this
    // effect leaves composition.
    LaunchedEffect(pagerState) {
        // 初始化Pager页面
        pagerState.scrollToPage(index)
        // 监听Pager页面的切换
        snapshotFlow { pagerState.currentPage }.collect { page ->
            currentPage = page
            onPageChange(page)
        }
    }

    // Swiping is turned off when there is a single page, because there is nothing to swipe to.
    HorizontalPager(
        state = pagerState, modifier = modifier, userScrollEnabled = pagerState.pageCount > 1
    ) { page ->
        val mark = list[page]
        // The pager may also compose neighbouring pages; only the page equal to currentPage gets a
        // playing, auto-starting player, while the others keep playerEnabled false.
        PlayerViewBox(
            modifier = modifier,
            case = player,
            videoUrl = mark.finalVideoUrl,
            coverUrl = mark.coverUrl,
            playerEnabled = page == currentPage,
            resetToken = 1,
            autoPlay = page == currentPage
        )
    }

}

@Composable
private fun SocialArea(
    canDownload: Boolean,
    like: Like,
    comment: Comment,
    modifier: Modifier,
    onAction: (SocialAction) -> Unit
) {
    // Fixed at 40 dp wide and inset from the bottom-end corner, so it sits beside the pager
    // content rather than under the toolbar.
    LazyColumn(
        modifier = modifier
            .padding(end = 20.dp, bottom = 74.dp)
            .width(40.dp)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val itemModifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
        // The action carries the like state from before the tap, so the handler decides whether to
        // like or unlike.
        item { SocialItem(itemModifier, R.drawable.ic_social_like, like.number) { onAction(SocialAction.Like(like.isLiked)) } }
        item { SocialItem(itemModifier, R.drawable.ic_social_comment, comment.number) { onAction(SocialAction.Comment) } }
        item { SocialItem(itemModifier, R.drawable.ic_social_share) { onAction(SocialAction.Share) } }
        // The download button appears only when doneDownload was passed in as true.
        if (canDownload) item { SocialItem(itemModifier, R.drawable.ic_social_download) { onAction(SocialAction.Download) } }
    }
}

/**
 * Passing no count leaves out both the spacer and the label, so only the icon is shown.
 */
@Composable
internal fun SocialItem(
    modifier: Modifier,
    iconRes: Int,
    count: Int? = null,
    onClick: () -> Unit
) {
    // 异步执行动画
    val coroutineScope = rememberCoroutineScope()
    // 动画缩放状态
    val scale = remember { Animatable(1f) }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Passing a null interactionSource with no indication removes the ripple, so the scale
        // animation below is the only visual feedback on a tap.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "socialItem",
            modifier = Modifier
                .size(28.dp)
                .scale(scale.value)
                .clickable(interactionSource = null, indication = null) {
                    // launch returns at once, so onClick runs without waiting for the animation;
                    // inside the coroutine the scale goes to 0.8 and then back to 1 in sequence.
                    coroutineScope.launch {
                        scale.animateTo(0.8f)
                        scale.animateTo(1f)
                    }
                    onClick()
                }
        )

        count?.let {
            Spacer(modifier = Modifier.height(4.dp))
            // An unbounded wrapContentWidth lets a long label measure wider than the 40 dp column
            // instead of being squeezed; the count is formatted with a cap of 999.
            Text(
                modifier = Modifier.wrapContentWidth(unbounded = true),
                text = it.formatCountWithCap(999),
                maxLines = 1,
                style = TextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.W600
                )
            )
        }

    }
}
