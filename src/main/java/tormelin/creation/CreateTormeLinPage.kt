/*
 * Renders the page for creating a TormeLin inside a top app bar that has a title and a back icon,
 * which is dimmed and disabled while isDisabled is true. The content column shows one of three
 * screens, chosen by the subtype of uiState. Every user action is passed up through the callbacks,
 * so the caller owns all state changes, including the showMakeAgainDialog flag. Vertical spacing
 * is scaled by a ratio derived from the screen height.
 */
package tormelin.creation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.comment.TormeLinPlayer
import app.dialog.compose.MissionDialog
import app.dialog.compose.ShowWaveBaseDialog
import app.ui.buttons.ButtonWithSolidColor
import app.ui.buttons.PagerArea
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.util.toScreenRatio
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.tormelin.TormeLinTemplate
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData

//===========  create TormeLin start =============
@Composable
fun Page(
    uiState: CreateTormeLinUiState,
    showMakeAgainDialog: Boolean,
    player: TormeLinPlayer,
    isDisabled: Boolean,

    onClose: () -> Unit,
    onTemplateSelected: (TormeLinTemplate) -> Unit,
    onRecordAction: (RecordAction) -> Unit,
    onCompletedPrimary: () -> Unit,
    onCompletedSecondary: () -> Unit,
    onMakeAgainConfirm: () -> Unit,
    onMakeAgainDismiss: () -> Unit,
    onBackClick: () -> Unit,

) {

    // The bar's title is localized, and its background is the editor colour resource.
    val data = BaseTopAppBarWithContentComposeData(
        titleText = localize("tormelin_make_title"),
        backgroundStyle = BackgroundStyle.ColorResBg(R.color.wr_editor_bg)
    )
    BaseTopAppBarWithContentCompose(
        data = data,
        onBackClicked = onClose,
        content = {

            val screenHeight = LocalConfiguration.current.screenHeightDp
            val ratio = remember(screenHeight) { screenHeight.toScreenRatio() }

            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The base gap of 24 is multiplied by the ratio from the screen height, so a ratio
                // of 1.0 gives 24dp and a ratio of 0.5 gives 12dp. This same gap is used above and
                // below the subtitle.
                val space = 24f.times(ratio)

                //space
                Spacer(Modifier.height(space.dp))
                // The subtitle and its trailing gap appear only when subTitleI18n is non-empty.
                // Otherwise the screen content starts directly after the top gap.
                if(uiState.subTitleI18n.isNotEmpty()) {
                    // subTitle
                    Text(
                        text = localize(uiState.subTitleI18n),
                        modifier = Modifier.padding(horizontal = 24.dp),
                        style = TextStyle(
                            color = getColorRes(R.color.wr_editor_title_text),
                            fontSize = 18.getNonScaledSpInt(),
                            textAlign = TextAlign.Center
                        )
                    )
                    Spacer(Modifier.height(space.dp))
                }
                // Inside the Column, weight(1f) gives the screen content all the height left after
                // the gaps and the subtitle. All three screens share this modifier.
                val contentAlignModifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                // The card's width is 0.531 of its height, so a card 100dp wide is about 188dp
                // tall, with 8dp rounded corners.
                val cardModifier = Modifier
                    .aspectRatio(0.53097343f)
                    .clip(RoundedCornerShape(8.dp))

                // The when covers the three subtypes. Only Record and Completed receive the card
                // modifier and the scale ratio.
                when (uiState) {
                    is CreateTormeLinUiState.SelectTemplate -> SelectTemplateScreen(
                        state = uiState,
                        player = player,
                        modifier = contentAlignModifier,
                        onNextStep = onTemplateSelected
                    )

                    is CreateTormeLinUiState.Record -> {
                        RecordScreen(
                            displayData = uiState,
                            spacingScale = ratio,
                            case = player,
                            modifier = contentAlignModifier,
                            playerModifier = cardModifier,
                            onBtnClicked = onRecordAction
                        )
                    }

                    is CreateTormeLinUiState.Completed -> CompletedScreen(
                        displayData = uiState,
                        radio = ratio,
                        case = player,
                        modifier = contentAlignModifier,
                        playerModifier = cardModifier,
                        onMakeTormeLinBtnClicked = onCompletedPrimary,
                        onReStartRecordBtnClicked = onCompletedSecondary
                    )
                }
                // The dialog stays composed while the flag is true. It goes away only when the
                // caller clears the flag in response to onMakeAgainDismiss.
                if (showMakeAgainDialog) {
                    val dialog = MissionDialog.Text(
                        title = localize("tormelin_make_again_title"),
                        content = localize("tormelin_make_again_content"),
                        confirmText = localize("tormelin_make_again_confirm"),
                        cancelText = localize("tormelin_make_again_cancel"),
                        true,
                    )
                    // remember has no keys, so the dialog built on the first composition is kept
                    // while the flag stays true. Later recompositions do not replace it.
                    val dialogState = remember {
                        mutableStateOf(dialog)
                    }
                    // Confirm runs onMakeAgainConfirm and then onMakeAgainDismiss. This way, every
                    // exit path (confirm, cancel or outside dismissal) reports the dismissal.
                    ShowWaveBaseDialog(dialogState.value, onDialogDismissed = { onMakeAgainDismiss() },
                        onConfirm =  { onMakeAgainConfirm()
                            onMakeAgainDismiss()},
                        onCancel = { onMakeAgainDismiss()})
                }
            }
        },
        actions = {
            IconButton(onClick = onBackClick, enabled = !isDisabled) {
                // The icon's alpha drops to 0.2 when disabled, matching the IconButton's enabled =
                // false.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.wr_ic_back_icon_black),
                    contentDescription = "hint",
                    modifier = Modifier
                        .size(24.dp)
                        .graphicsLayer {
                            alpha = if (isDisabled.not()) 1f else 0.2f
                        }
                )
            }
        }
    )
}

/**
 * Shows the templates in a pager with a next button below it. The button hands the template on the
 * current page to onNextStep.
 */
@Composable
private fun SelectTemplateScreen(
    state: CreateTormeLinUiState.SelectTemplate,
    player: TormeLinPlayer,
    modifier: Modifier,
    onNextStep: (TormeLinTemplate) -> Unit,
) {
    // The page count is read through a lambda from the templates list, so an empty list gives zero
    // pages.
    val pagerState = rememberPagerState(pageCount = { state.templates.size })

    PagerArea(
        templates = state.templates,
        case = player,
        pagerState = pagerState,
        modifier = modifier
    )

    // A click first pauses the player. getOrNull then guards the page index, so with no templates,
    // or with a page out of range, only the pause happens and onNextStep is not called.
    Spacer(Modifier.height(24.dp))
    // action button
    ButtonWithSolidColor(
        text = localize("tormelin_make_next_step"),
        onClicked = {
            player.pause()
            state.templates.getOrNull(pagerState.currentPage)?.let { onNextStep(it) }
        }
    )
    // This bottom gap is a fixed 93dp and is not scaled by the screen ratio.
    Spacer(Modifier.height(93.dp))
}
//===========  create TormeLin end =============
