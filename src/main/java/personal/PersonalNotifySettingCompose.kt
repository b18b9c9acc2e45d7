/*
 * Builds the personal notification settings screen in Compose: a container that wraps the main
 * settings view with an unfollow confirmation dialog, and a fixed-height toolbar with an optional
 * back button and a title. The container keeps the dialog config in remembered state. The main
 * view's unfollow request only opens the dialog, and the outer unfollow callback fires only after
 * the user confirms. Item selection and switch changes pass straight through to the caller, and
 * the toolbar places its children by layout ids matched against a ConstraintSet.
 */
package personal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.api.user.PersonalNotifyDetail
import com.privolor.waveradio.dto.api.user.PersonalNotifyDto
import app.ui.common.clickWithRipple
import app.ui.common.getNonScaledSp
import app.ui.common.localize
import app.dialog.compose.MissionDialog
import app.dialog.compose.ShowWaveBaseDialog
import notify.personal.ui.PersonalNotificationSettingFragment
import notify.personal.ui.PersonalNotifyMainState as PersonalNotifyStyle
import notify.personal.ui.PersonalNotifyMainComposeView as MainComposeView

@Composable
fun PersonalNotifyContainer(
    style: PersonalNotifyStyle,
    subjectManager: PersonalNotificationSettingFragment.Subjects,
    onItemSelected: (PersonalNotifyDto.Status) -> Unit,
    onSwitchChanged: (item: PersonalNotifyDetail, isTurnedOn: Boolean, status: PersonalNotifyDto.Status) -> Unit,
    onUnfollowBtnClicked: () -> Unit,
) {
    CompositionLocalProvider {
        // This config is rebuilt on every recomposition, but remember below keeps only the first
        // instance, so later changes to these localized strings are not picked up. Its open flag
        // is not set here, so its starting value comes from the config's default.
        val unfollowDialog = MissionDialog.MissionImageDialog(
            title = localize("unfollowpage_text_title"),
            confirmText = localize("unfollowpage_btn_unfollow"),
            cancelText = localize("unfollowpage_btn_cancel"),
            drawableRes = R.drawable.ic_icon_unfollow_artist
        )
        // The state holds the whole dialog config rather than a boolean, so showing or hiding it
        // through copy(open = ...) keeps the title, button texts and image and changes only
        // visibility.
        var showDialog by remember {
            mutableStateOf(unfollowDialog)
        }
        // Each of the three callbacks closes the dialog. The unfollow callback runs only on the
        // onConfirm path.
        ShowWaveBaseDialog(config = showDialog,
            onConfirm = {
                showDialog = showDialog.copy(open = false)
                onUnfollowBtnClicked()
            },
            onCancel = {
                showDialog = showDialog.copy(open = false)
            },
            onDialogDismissed = {
                showDialog = showDialog.copy(open = false)
            }
        )
        // The unfollow button here does not call the caller's callback directly; it only sets open
        // to true, so the unfollow action needs the extra confirmation step.
        MainComposeView(style = style,
            subjectManager = subjectManager,
            onItemSelected = { selected -> onItemSelected(selected) },
            onUnfollowBtnClicked = { showDialog = showDialog.copy(open = true) },
            onSwitchChanged = { detail, isTurnedOn, status -> onSwitchChanged(detail, isTurnedOn, status) }
        )
    }
}

@Composable
fun PersonalNotifySettingToolbar(
    titleText: String,
    showBackButton: Boolean,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
) {
    // Children are tied to these constraints only through layoutId, so the id strings in the
    // ConstraintSet and in the modifiers below must match exactly.
    ConstraintLayout(
        constraintSet = ConstraintSet {
            // This local titleText shadows the String parameter inside the ConstraintSet block,
            // where it names the constraint reference, not the text.
            val titleText = createRefFor("ref_title_text")
            val backBtnBox = createRefFor("ref_back_img_box")
            // Linking the title to all four parent edges centers it across the whole toolbar
            // width. This keeps it centered whether or not the back button is shown, with the
            // button overlapping its start side.
            constrain(titleText) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
            // With no end link, the back box sits at the start edge and is centered vertically in
            // the 52dp row.
            constrain(backBtnBox) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 16.dp),
    ) {
        // When showBackButton is false no child carries the back box id, so its constraint applies
        // to nothing. With onBackClick null, a tap shows the ripple and does nothing else.
        if (showBackButton) Box(
            modifier = modifier
                .layoutId("ref_back_img_box")
                .width(44.dp)
                .height(44.dp)
                .clickWithRipple({ onBackClick?.invoke() }),
            contentAlignment = Alignment.Center,
        ) {
            // The 18dp icon is centered inside the 44dp clickable box, which gives the button a
            // larger touch target than the visible image.
            Image(
                painter = painterResource(R.drawable.baseline_keyboard_backspace_24),
                contentDescription = "back",
                modifier = modifier.width(18.dp).height(18.dp),
            )
        }

        // Full width, a single line and ellipsis mean a long title is cut at the end instead of
        // wrapping past the 52dp height.
        Text(
            text = titleText,
            // title text colour resource
            color = Color(ContextCompat.getColor(LocalContext.current, 2131099801)),
            fontSize = getNonScaledSp(16f),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = modifier
                .layoutId("ref_title_text")
                .fillMaxWidth()
                .wrapContentHeight()
        )
    }
}
