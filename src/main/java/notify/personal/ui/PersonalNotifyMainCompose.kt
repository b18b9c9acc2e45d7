/*
 * Renders a personal notification settings sheet: a list of status options, an unfollow row, and a
 * detail panel that slides in for the Custom option. The screen's state lives in two Rx subjects
 * on subjectManager: listSubject holds the option items and detailSubject holds the detail state,
 * and both are read here as Compose state. A tap on a plain option first emits a new item list,
 * then for Enable or Disable emits a rewritten detail state, and only then calls the host
 * callback. MainStateItem draws each row, while markSelected and publishEnable build the next
 * values pushed into the subjects.
 */
package notify.personal.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.ContextCompat
import app.ui.common.getNonScaledSp
import app.ui.common.localize
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import personal.PersonalNotifySettingToolbar

@Composable
fun PersonalNotifyMainComposeView(
    style: PersonalNotifyMainState,
    subjectManager: PersonalNotificationSettingFragment.Subjects,
    modifier: Modifier = Modifier,
    onItemSelected: (PersonalNotifyDto.Status) -> Unit,
    onUnfollowBtnClicked: () -> Unit,
    onSwitchChanged: (detail: PersonalNotifyDetail, enable: Boolean, status: PersonalNotifyDto.Status) -> Unit
) {
    CompositionLocalProvider {
        val toolbarTitle = localize(style.toolbarTitle)
        val unfollowString = localize("followingset_main_btn_unfollow")
        // Titles are taken from style.items but indexed by position in itemStates, so emitted
        // lists must keep the same order and size as style.items.
        val itemTitles = style.items.map { localize(it.titleKey) }
        // Until listSubject emits, the list shows style.items; every later onNext recomposes the
        // LazyColumn.
        val itemStates by
            subjectManager.listSubject.subscribeAsState(initial = style.items)

        // Remembered across recompositions and false at first; it alone drives the
        // AnimatedVisibility below, so the detail panel opens and closes only through this flag.
        var showDetailView by remember {
            mutableStateOf(false)
        }
        // Kept as a State object rather than a delegated value so publishEnable can read the
        // latest detail value when a tap happens.
        val detailState =
            subjectManager.detailSubject.subscribeAsState(initial = PersonalNotifyDetailState())
        val rounded: Dp = 20.dp
        // The background is drawn and the content is clipped with the same top-rounded shape, so
        // the list rows stay inside the 20dp rounded top corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(
                    Color(ContextCompat.getColor(LocalContext.current, R.color.layout_bg_primary)),
                    shape = RoundedCornerShape(
                        topStart = rounded,
                        topEnd = rounded
                    )
                )
                .clip(
                    shape = RoundedCornerShape(
                        topStart = rounded,
                        topEnd = rounded
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PersonalNotifySettingToolbar(toolbarTitle, showBackButton = false)
            Divider(
                modifier = modifier.fillMaxWidth(0.83f),
                color = Color(ContextCompat.getColor(LocalContext.current, R.color.stroke_light_02)),
            )

            Spacer(modifier.height(12.dp))
            LazyColumn {
                // Custom is always passed as selected, so its trailing icon is shown whatever its
                // stored flag says.
                itemsIndexed(items = itemStates) { index, item ->
                    MainStateItem(
                        title = itemTitles[index],
                        selected = if (item.status == PersonalNotifyDto.Status.Custom) true else item.selected,
                        drawableRes = item.drawableRes,
                        status = item.status,
                        onStatusSelected = { status ->
                            when (status) {
                                // Custom only opens the detail panel: no list emission, no detail
                                // update and no onItemSelected call happen here.
                                PersonalNotifyDto.Status.Custom -> {
                                    showDetailView = true
                                }

                                else -> {

                                    // Emits a copy of the list in which only the tapped status is
                                    // selected; the subscribed state then redraws the checkmarks.
                                    subjectManager.listSubject.onNext(
                                        itemStates.markSelected(status)
                                    )
                                    // Maps Enable to true and Disable to false; any other status
                                    // yields null, so publishEnable is skipped and the detail
                                    // state is left untouched.
                                    when (status) {
                                        PersonalNotifyDto.Status.Enable -> true
                                        PersonalNotifyDto.Status.Disable -> false
                                        else -> null
                                    }?.let { isSelected ->
                                        detailState.publishEnable(isSelected, subjectManager)
                                    }
                                    // The host callback runs after both subjects are updated, so
                                    // it sees the new selection already applied.
                                    onItemSelected.invoke(status)
                                }
                            }
                        }
                    )
                }
            }
            Spacer(modifier = modifier.height(16.dp))
            Divider(
                modifier = modifier.fillMaxWidth(0.83f),
                color = Color(ContextCompat.getColor(LocalContext.current, R.color.stroke_light_02)),
            )
            Spacer(modifier = modifier.height(16.dp))
            // The unfollow row reuses the item layout; because selected is false the image branch
            // never runs and drawableRes 0 is never loaded, and the Dummy status is ignored by the
            // click lambda.
            MainStateItem(
                title = unfollowString,
                selected = false,
                drawableRes = 0,
                status = PersonalNotifyDto.Status.Dummy,
                onStatusSelected = {
                    onUnfollowBtnClicked.invoke()
                }
            )
        }

        // Both offsets equal the full width, so the panel slides in from the right edge and slides
        // back out the same way.
        AnimatedVisibility(
            showDetailView,
            enter = slideInHorizontally(
                initialOffsetX = { it },
            ),
            exit = slideOutHorizontally(
                targetOffsetX = { it },
            )
        ) {
            PersonalNotifyDetailComposeView(
                style = detailState.value,
                subjectManager = subjectManager,
                onBackBtnClicked = {
                    showDetailView = false
                }
            ) { detail, enabledAll, status ->
                subjectManager.listSubject.onNext(
                    itemStates.markSelected(status)
                )
                onSwitchChanged.invoke(detail, enabledAll, status)
            }
        }
    }
}

/**
 * Draws one 48dp option row with a single-line title and, only when selected, the drawable at the
 * end; a tap anywhere on the row reports the row's own status.
 */
@Composable
private fun MainStateItem(
    title: String,
    selected: Boolean,
    drawableRes: Int,
    status: PersonalNotifyDto.Status,
    onStatusSelected: (PersonalNotifyDto.Status) -> Unit,
    modifier: Modifier = Modifier
) {

    // The title stretches from the start edge up to the image's start, and the image sits at the
    // end with an 8dp gap, both centred vertically.
    val contentConstraints = ConstraintSet {
        val refTitle = createRefFor(stateTitleRef)
        val refImage = createRefFor(stateImageRef)

        constrain(refTitle) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(refImage.start)
            width = Dimension.fillToConstraints
        }

        constrain(refImage) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(refTitle.end, 8.dp)
            end.linkTo(parent.end)
        }
    }

    ConstraintLayout(
        constraintSet = contentConstraints,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = { onStatusSelected.invoke(status) })
            .padding(horizontal = 16.dp)
    ) {
        Text(
            modifier = modifier.layoutId(stateTitleRef),
            text = title,
            color = Color(
                ContextCompat.getColor(
                    LocalContext.current,
                    R.color.text_primary_main
                )
            ),
            fontSize = getNonScaledSp(16f),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        if (selected) {
            Image(
                modifier = modifier.layoutId(stateImageRef),
                painter = painterResource(id = drawableRes),
                contentDescription = "state"
            )
        }
    }
}

/**
 * These ids must match both the ConstraintSet refs and the layoutId modifiers, or the constraints
 * are not applied to the composables.
 */
private const val stateTitleRef = "ref_item_state_title"
private const val stateImageRef = "ref_item_state_img"

/**
 * Copies every item and sets selected to true only where the status matches. For example, [Enable,
 * Disable, Custom] marked with Disable gives [false, true, false]. If no item matches, all of them
 * come out unselected.
 */
private fun List<PersonalNotifyMainState.PersonalNotifyItem>.markSelected(status: PersonalNotifyDto.Status): List<PersonalNotifyMainState.PersonalNotifyItem> {
    return this.mapIndexed { _, item ->
        if (item.status == status) {
            item.copy(selected = true)
        } else {
            item.copy(selected = false)
        }
    }
}

/**
 * Reads the current detail value, passes its items through applyStatus with the argument 1 and the
 * enable flag, and emits the copy on detailSubject so the detail panel follows an Enable or
 * Disable choice made in the main list.
 */
private fun State<PersonalNotifyDetailState>.publishEnable(
    enable: Boolean,
    subjectManager: PersonalNotificationSettingFragment.Subjects,
) {
    subjectManager.detailSubject.onNext(
        this.value.copy(
            items = applyStatus(
                this.value.items, 1,
                enable = enable
            )
        )
    )
}
