/*
 * Renders the bodies of two daily-mission dialogs as centered columns filled from MissionDialog
 * configs. The draw-result body shows a title, a 220dp image and a confirm button that forwards to
 * onConfirm. The hint body shows a title, a 48dp icon and capped, scrollable content text. At
 * runtime both load config.imageUri through Glide. The caller passes the outer modifier, so the
 * dialog's size and padding are set outside these functions.
 */
package app.dialog.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.privolor.waveradio.R
import app.ui.common.customVerticalScrollbar
import app.ui.common.getColorRes
import app.ui.common.getNonScaledSp
import app.ui.common.getNonScaledSpInt
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Lays out the draw result from top to bottom: title, a 20dp gap, the image, a 24dp gap, then the
 * button.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DailyMissionDrawResultStyle(
    modifier: Modifier,
    config: MissionDialog.MissionDrawResult,
    onConfirm: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title fills the width so TextAlign.Center centers it across the column. Unlike the
        // hint title, it also sets an explicit line height.
        Text(text = config.title,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = getColorRes(id = R.color.black),
            fontSize = 18f.getNonScaledSp(),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 23.getNonScaledSpInt()
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Previews show a bundled placeholder instead of loading the remote image
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(id = R.drawable.ic_sample_wall_pay),
                contentDescription = "img",
                modifier = Modifier.size(220.dp),
                contentScale = ContentScale.Crop
            )
        } else {
            // A fixed 220dp square with ContentScale.Crop fills the whole box whatever the image's
            // aspect ratio, trimming any overflow.
            GlideImage(
                model = config.imageUri,
                contentDescription = "img",
                modifier = Modifier.size(220.dp),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The button is the only action here, and it just forwards to onConfirm, so any dismissal
        // is left to the caller.
        DialogButtonText(text = config.confirmText) {
            onConfirm.invoke()
        }

    }
}

/**
 * Takes no callback, so this body has no button of its own.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DailyMissionHintStyle(
    modifier: Modifier,
    config: MissionDialog.MissionHint
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = config.title,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = getColorRes(id = R.color.black),
            fontSize = 18f.getNonScaledSp(),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(30.dp))

        // Previews show a bundled placeholder instead of loading the remote icon
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(id = R.drawable.ic_coin),
                contentDescription = "icon",
                modifier = Modifier.size(48.dp),
                contentScale = ContentScale.Crop
            )
        } else {
            GlideImage(
                model = config.imageUri,
                contentDescription = "icon",
                modifier = Modifier.size(48.dp),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
        // The remembered state keeps the scroll position across recompositions. It is shared by
        // verticalScroll and customVerticalScrollbar so the scrollbar follows the text.
        val scrollState = rememberScrollState()
        // heightIn(max = 112.dp) caps the text block, so longer content scrolls instead of growing
        // the dialog, while shorter content keeps its natural height. The padding comes after the
        // scroll modifiers, so the 26dp horizontal inset sits inside the scrolling area.
        Text(
            text = config.content,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 112.dp)
                .verticalScroll(scrollState)
                .customVerticalScrollbar(scrollState)
                .padding(horizontal = 26.dp),
            color = getColorRes(id = R.color.text_100),
            fontSize = 12f.getNonScaledSp(),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }
}
