/*
 * Renders a modal card whose body is chosen by the runtime subtype of a MissionDialog config.
 * ShowWaveBaseDialog checks isOpen and hands off to WaveBaseDialog, which builds a white
 * ConstraintLayout card holding a body column and an optional top-right close icon. The layout IDs
 * "ref_column" and "ref_close_btn" tie each child to its constraint. The text and image bodies
 * share a gray title, a green pill confirm button and an underlined cancel link. Confirm and
 * cancel go straight to the caller's callbacks, while the close icon, back press and outside taps
 * all go to the dismiss callback.
 */
package app.dialog.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.common.CornerShapes
import app.ui.common.clickWithRipple
import app.ui.common.getNonScaledSp

/**
 * Draws the secondary action as one line of underlined gray text, ellipsized if too long, and
 * calls onCancel when tapped.
 */
@Composable
private fun CancelTextWithUnderLine(text: String, onCancel: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .padding(start = 18.dp, top = 12.dp, end = 18.dp)
            .wrapContentWidth()
            .wrapContentHeight()
            .clickWithRipple {
                // Nothing here closes the dialog; it stays until the caller recomposes
                // ShowWaveBaseDialog with a config whose isOpen is false.
                onCancel.invoke()
            },
        color = Color(
            ContextCompat.getColor(
                LocalContext.current,
                R.color.color_646464
            )
        ),
        fontSize = 14.0f.getNonScaledSp(),
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        textDecoration = TextDecoration.Underline
    )
}

/**
 * Draws the primary action as a 216x44dp pill. The 22dp corner radius is half the 44dp height, so
 * both ends are full semicircles. The same shape is used for the background and for clip, and clip
 * comes before clickWithRipple so any ripple it draws stays inside the rounded outline.
 */
@Composable
fun DialogButtonText(text: String, onClicked: () -> Unit) {
    Box(
        modifier = Modifier
            .width(216.dp)
            .height(44.dp)
            .background(
                color = Color(
                    ContextCompat.getColor(
                        LocalContext.current,
                        R.color.color_27C1A2
                    )
                ),
                shape = RoundedCornerShape(CornerSize(22.dp))
            )
            .clip(shape = RoundedCornerShape(CornerSize(22.dp)))
            .clickWithRipple {
                onClicked.invoke()
            },
        contentAlignment = Alignment.Center
    ) {
        // The 8dp horizontal padding leaves up to 200dp of the 216dp pill for the label, which
        // stays on one centered line and is ellipsized past that width.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .fillMaxWidth(),
            color = Color(
                ContextCompat.getColor(
                    LocalContext.current,
                    R.color.white
                )
            ),
            fontSize = 16.0f.getNonScaledSp(),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Stacks a 204x124dp illustration, a title, a 16dp gap, the confirm pill and the cancel link.
 * Unlike TextStyle, the cancel link is always rendered here, whatever cancelText holds.
 */
@Composable
private fun ImageStyle(
    modifier: Modifier,
    dialogConfig: MissionDialog.MissionImageDialog,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 插画
        Image(
            painter = painterResource(id = dialogConfig.drawableRes),
            modifier = Modifier
                .padding(top = 8.dp)
                .width(204.dp)
                .height(124.dp)
                .layoutId("ref_image"),
            contentDescription = "hint"
        )
        // The 24dp top padding separates the title from the illustration; the title is cut to one
        // ellipsized line.
        Text(
            text = dialogConfig.title,
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            color = Color(
                ContextCompat.getColor(
                    LocalContext.current,
                    R.color.color_646464
                )
            ),
            fontSize = 18.0f.getNonScaledSp(),
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Center
        )
        // 占位
        Spacer(modifier = Modifier.height(16.dp))
        // 确认
        DialogButtonText(dialogConfig.confirmText, onConfirm)
        // 取消
        CancelTextWithUnderLine(dialogConfig.cancelText, onCancel)
    }
}

/**
 * Stacks a bold one-line title, a content paragraph, a 16dp gap, the confirm pill and an optional
 * cancel link. The content has no maxLines, so long text wraps and the card grows taller.
 */
@Composable
private fun TextStyle(
    modifier: Modifier,
    dialogConfig: MissionDialog.Text,
    onConfirm: () -> Unit, onCancel: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 标题
        Text(
            text = dialogConfig.title,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = Color(
                ContextCompat.getColor(
                    LocalContext.current,
                    R.color.color_646464
                )
            ),
            fontSize = 18.0f.getNonScaledSp(),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textAlign = TextAlign.Center
        )
        // 说明
        Text(
            text = dialogConfig.content,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            color = Color(
                ContextCompat.getColor(
                    LocalContext.current,
                    R.color.color_0A0A0A
                )
            ),
            fontSize = 14.0f.getNonScaledSp(),
            textAlign = TextAlign.Center
        )
        // 占位
        Spacer(modifier = Modifier.height(16.dp))
        // 确认
        DialogButtonText(dialogConfig.confirmText, onConfirm)
        // 取消
        if (dialogConfig.cancelText.isNotEmpty()) {
            // An empty cancelText drops the link entirely, so the column ends at the confirm
            // button.
            CancelTextWithUnderLine(dialogConfig.cancelText, onCancel)
        }
    }
}

/**
 * Emits nothing when config.isOpen is false, so visibility is driven only by the config the caller
 * passes in on each composition. All three callbacks default to no-ops.
 */
@Composable
fun ShowWaveBaseDialog(
    config: MissionDialog,
    onDialogDismissed: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    if (!config.isOpen) return

    // onDialogDismissed is passed through as WaveBaseDialog's onDismissRequest.
    WaveBaseDialog(config, onDialogDismissed, onConfirm, onCancel)
}

/**
 * Has no isOpen check of its own, so calling it directly always shows the dialog.
 */
@Composable
fun WaveBaseDialog(
    config: MissionDialog,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // No values are provided here, so the content is composed with the surrounding locals
    // unchanged.
    CompositionLocalProvider {
        // usePlatformDefaultWidth = false lets the card size itself with fillMaxWidth(0.8f)
        // against the window; for example, a 360dp-wide window gives a 288dp card. Back presses
        // and outside taps reach onDismissRequest.
        Dialog(
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            ),
            onDismissRequest = { onDismissRequest() }
        ) {
            // 定义一个ConstraintSet
            val scene = ConstraintSet {
                // createRefFor matches children by string, so each ID must equal a layoutId set
                // below or that child is left unconstrained.
                val ref_column = createRefFor("ref_column")
                val ref_title_combox = createRefFor("ref_close_btn")

                // Linking all four sides centers the body column and keeps 24dp of card around it
                // on every side.
                constrain(ref_column) {
                    top.linkTo(parent.top, margin = 24.dp)
                    start.linkTo(parent.start, margin = 24.dp)
                    end.linkTo(parent.end, margin = 24.dp)
                    bottom.linkTo(parent.bottom, margin = 24.dp)
                }
                // The close icon is pinned to the card's top-right corner with no margin, inside
                // the 24dp band left by the column's margins.
                constrain(ref_title_combox) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
            }

            // constraint layout
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .background(
                        color = Color.White,
                        shape = CornerShapes.small
                    ),
                constraintSet = scene
            ) {
                // The icon shows only when the flag is set. Tapping it calls onDismissRequest, the
                // same path as a back press, not onCancel.
                if (config.isRightTopCloseBtnEnabled) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_close),
                        modifier = Modifier
                            .layoutId("ref_close_btn")
                            .clickWithRipple {
                                onDismissRequest()
                            },
                        contentDescription = "close"
                    )
                }
                // The body is chosen by subtype in order, and the first match wins. A config
                // matching none of the four checks leaves the card with only the optional close
                // icon.
                if (config is MissionDialog.Text) {
                    TextStyle(
                        Modifier
                            .layoutId("ref_column")
                            .padding(top = 0.dp, bottom = 0.dp, start = 16.dp, end = 16.dp),
                        config,
                        onConfirm,
                        onCancel
                    )

                } else if (config is MissionDialog.MissionImageDialog) {
                    ImageStyle(
                        Modifier
                            .layoutId("ref_column")
                            .padding(top = 0.dp, bottom = 0.dp, start = 16.dp, end = 16.dp),
                        config,
                        onConfirm,
                        onCancel
                    )

                } else if (config is MissionDialog.MissionHint) {
                    // The hint body receives neither onConfirm nor onCancel, so its only exits
                    // from here are the close icon and dismissal.
                    DailyMissionHintStyle(
                        Modifier
                            .layoutId("ref_column")
                            .padding(top = 0.dp, bottom = 0.dp, start = 16.dp, end = 16.dp),
                        config as MissionDialog.MissionHint
                    )
                } else if (config is MissionDialog.MissionDrawResult) {
                    // The draw-result body receives onConfirm but not onCancel.
                    DailyMissionDrawResultStyle(
                        Modifier
                            .layoutId("ref_column")
                            .padding(top = 0.dp, bottom = 0.dp, start = 16.dp, end = 16.dp),
                        config as MissionDialog.MissionDrawResult,
                        onConfirm
                    )
                }
            }
        }
    }
}
