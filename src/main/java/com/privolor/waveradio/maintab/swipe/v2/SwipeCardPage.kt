/*
 * Maps the swipe-card names onto the user item, the stored hint flag, the user stream and the
 * loading binding, and draws the card pager. showPage builds one full-screen vertical page per
 * display item and reports the settled page through onCurrentPageChanged. For user items it draws
 * the name, the description and action buttons, and which buttons appear depends on the user's
 * follow, live and photo data and on the playlist flag. A non-null currentUser with the same id
 * replaces that card's data when it is drawn.
 */
package com.privolor.waveradio.maintab.swipe.v2

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.login.UserRepository
import app.ui.binding.LoadingComposeBinding
import bindingadapters.SwipeStatus
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.StreamerStyleLabelConfig
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.BackpressureStrategy

// The names the swipe card screen gives what it reads.
internal val SwipeCardDisplayItem.User.dto get() = user
internal var PreferenceStorage.isSwipeCardV2HintSeen: Boolean
    get() = isSwipeCardV2HintSeen()
    set(value) = setSwipeCardV2HintSeen(value)
/**
 * Converts the RxJava 2 user stream to an RxJava 3 Observable through a Flowable with LATEST
 * backpressure, so a slow consumer sees only the newest user; a new chain is built on each read.
 */
internal val UserRepository.userObservable
    get() = io.reactivex.rxjava3.core.Observable.fromPublisher(observeUser().toFlowable(BackpressureStrategy.LATEST))
internal val LoadingComposeBinding.loadingAnimationView get() = loadingView

/** The voice cards, one a page; the card of the current user shows that user as last loaded. */
@Composable
internal fun showPage(
    displayItems: List<SwipeCardDisplayItem>,
    currentUser: SwipeCardDisplayItem.User?,
    styleLabels: List<StreamerStyleLabelConfig>,
    status: SwipeStatus.Status?,
    loading: Boolean,
    playing: Boolean,
    tormeLinEnabled: Boolean,
    onCurrentPageChanged: (SwipeCardDisplayItem, Int) -> Unit,
    onFollowed: (SwipeCardDisplayItem.User) -> Unit,
    onMoreOption: (SwipeCardDisplayItem.User) -> Unit,
    onEnterLive: (SwipeCardDisplayItem.User) -> Unit,
    onPhotoPreview: (List<Uri>, Int) -> Unit,
    onPlayButtonClick: (SwipeCardDisplayItem.User, Boolean) -> Unit,
    onPlaylistButtonClick: (UserDto) -> Unit,
) {
    // While loading, nothing is composed, so no pager state is remembered; the first composition
    // after loading creates a fresh pager state.
    if (loading) return
    val pagerState = rememberPagerState { displayItems.size }
    // The effect restarts when displayItems changes, so the current page is reported again against
    // the new list; snapshotFlow emits only when the page value changes, and getOrNull skips a
    // page past the end of the list.
    LaunchedEffect(pagerState, displayItems) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            displayItems.getOrNull(page)?.let { onCurrentPageChanged(it, page) }
        }
    }
    VerticalPager(pagerState, Modifier.fillMaxSize()) { page ->
        val item = displayItems[page]
        // Items that are not users get an empty full-screen box, so the page still fills its slot.
        if (item !is SwipeCardDisplayItem.User) {
            Box(Modifier.fillMaxSize())
            return@VerticalPager
        }
        // If currentUser has the same id as this item, its data is drawn instead of the item's;
        // when currentUser is null or has another id, the list item is drawn.
        val user = currentUser?.takeIf { it.dto.id == item.dto.id } ?: item
        // The tag is card_ plus the user id, for example card_42, which UI tests can use to find a
        // card.
        Column(Modifier.fillMaxSize().padding(16.dp).testTag("card_${user.dto.id}")) {
            Text(user.dto.name)
            Text(user.dto.description)
            Row {
                // playing is a single flag for the whole pager, so every card shows the same icon
                // and passes the same value.
                IconButton({ onPlayButtonClick(user, playing) }, Modifier.testTag("play")) {
                    Icon(if (playing) Icons.Default.Done else Icons.Default.PlayArrow, null)
                }
                // Follow is shown only when the user is not followed, and live only when liveId is
                // not empty.
                if (!user.dto.isFollowing()) IconButton({ onFollowed(user) }, Modifier.testTag("follow")) { Icon(Icons.Default.Add, null) }
                if (user.liveId.isNotEmpty()) IconButton({ onEnterLive(user) }, Modifier.testTag("live")) { Icon(Icons.Default.Home, null) }
                // Photos whose highOrDefault() is null are dropped, and the second argument is the
                // pager page index, not a photo index.
                if (user.photos.isNotEmpty()) IconButton({ onPhotoPreview(user.photos.mapNotNull { it.imageInfo.highOrDefault() }, page) }) {
                    Icon(Icons.Default.Face, null)
                }
                if (tormeLinEnabled) IconButton({ onPlaylistButtonClick(user.dto) }, Modifier.testTag("playlist")) { Icon(Icons.Default.List, null) }
                // The more button is always shown.
                IconButton({ onMoreOption(user) }, Modifier.testTag("more")) { Icon(Icons.Default.MoreVert, null) }
            }
        }
    }
}
