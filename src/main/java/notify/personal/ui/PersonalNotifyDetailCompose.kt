/*
 * Renders a notification detail screen as a white sheet with rounded top corners, holding a
 * toolbar, a divider and a lazy list of one switch row per item in the given state. When a row's
 * switch is toggled, applyStatus rebuilds the item list with the new status, the copied state is
 * pushed to the subject manager's detailSubject, and then the caller's callback gets the detail,
 * the requested value and the status derived from the rebuilt list. Each switch only shows
 * whatever status its passed detail holds, so it changes on screen only once a new state reaches
 * this composable.
 */
package notify.personal.ui

import androidx.compose.foundation.background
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
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.common.getNonScaledSp
import app.ui.common.localize
import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail
import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail.Status.Disable
import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail.Status.Enable
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import com.privolor.waveradio.dto.api.user.toNotifyStatus
import com.privolor.waveradio.R
import personal.PersonalNotifySettingToolbar

@Composable
private fun DetailSwitchItem(
    title: String,
    detail: PersonalNotifyDetail,
    modifier: Modifier = Modifier,
    onSwitchChanged: (PersonalNotifyDetail, Boolean) -> Unit
) {
    // These id strings tie the ConstraintSet references to the children's layoutId modifiers, so
    // each pair must match exactly or the child is left unconstrained.
    val refTitle = "ref_item_switch_title"
    val refSwitch = "ref_item_switch"
    val scene = androidx.constraintlayout.compose.ConstraintSet {
        val textTitle = createRefFor(refTitle)
        val switchBtn = createRefFor(refSwitch)

        constrain(textTitle) {
            start.linkTo(parent.start)
            end.linkTo(switchBtn.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)

            // fillToConstraints makes the title take only the width between the parent start and
            // the switch, so a long title is cut with an ellipsis instead of pushing the switch
            // out.
            width = androidx.constraintlayout.compose.Dimension.fillToConstraints
        }

        constrain(switchBtn) {
            start.linkTo(textTitle.end, 8.dp)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
    androidx.constraintlayout.compose.ConstraintLayout(
        scene,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            title,
            modifier = modifier.layoutId(refTitle),
            color = Color(
                ContextCompat.getColor(
                    LocalContext.current,
                    R.color.black_003
                )
            ),
            fontSize = getNonScaledSp(16f),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The switch holds no state of its own: checked is read from the detail's status, and
        // onCheckedChange reports the requested value without changing anything locally.
        Switch(
            checked = detail.getStatus() == Enable,
            onCheckedChange = {
                onSwitchChanged(detail, it)
            },
            modifier = modifier.layoutId(refSwitch),
            colors = SwitchDefaults.colors()
        )
    }
}

@Composable
fun PersonalNotifyDetailComposeView(
    style: PersonalNotifyDetailState,
    subjectManager: PersonalNotificationSettingFragment.Subjects,
    onBackBtnClicked: () -> Unit,
    onSwitchChanged: (detail: PersonalNotifyDetail, isOn: Boolean, selected: PersonalNotifyDto.Status) -> Unit,
) {
    CompositionLocalProvider {
        val title = localize(style.toolbarTitle)
        val items = style.items
        // Titles are localized in the same order as style.items, so titles[index] in the list
        // below always belongs to the item at that index.
        val titles = items.map {
            localize(it.titleI18n)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(
                    color = Color(ContextCompat.getColor(LocalContext.current, R.color.white)),
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PersonalNotifySettingToolbar(
                titleText = title,
                showBackButton = true,
                onBackClick = {
                    onBackBtnClicked()
                }
            )

            // The divider spans 83% of the sheet's width and is centred by the column's horizontal
            // alignment.
            Divider(
                modifier = Modifier.fillMaxWidth(0.83f),
                color = Color(ContextCompat.getColor(LocalContext.current, R.color.black_014))
            )
            Spacer(modifier = Modifier.height(12.dp))

            LazyColumn {
                // The toggle handler starts from style.items as captured when this composition
                // ran, applies the change, emits the copied state, and only then calls the outer
                // callback with the rebuilt list's status.
                itemsIndexed(style.items) { index, item ->
                    DetailSwitchItem(
                        title = titles[index],
                        detail = item,
                        onSwitchChanged = { detail, isEnable ->
                            val list = applyStatus(style.items, detail.id, isEnable)
                            subjectManager.detailSubject.onNext(style.copy(items = list))
                            onSwitchChanged(detail, isEnable, list.toNotifyStatus())
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

// A selectedId of 1 applies the new status to every item.
fun applyStatus(list: List<PersonalNotifyDetail>, selectedId: Int, enable: Boolean): List<PersonalNotifyDetail> = list.map { item ->
    when {
        // For example, with items whose ids are 1, 2 and 3, a selectedId of 2 and enable true,
        // only the item with id 2 is copied with the Enable value and the other two come back
        // unchanged.
        selectedId == 1 || selectedId == item.id -> {
            // The status field keeps the raw value of the enum constant rather than the constant
            // itself.
            item.copy(status = (if (enable) Enable else Disable).value)
        }
        else -> item
    }
}
