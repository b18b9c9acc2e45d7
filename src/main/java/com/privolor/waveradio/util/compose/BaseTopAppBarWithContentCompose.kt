/*
 * Builds a full-screen scaffold from a data object, a back callback and composable slots. The
 * background style is first turned into a modifier for the outer box. The box then draws the
 * optional background composable, and above it a column with the bar and the caller's content. The
 * data's edge-to-edge flag decides whether that column is inset from the system bars.
 */
package com.privolor.waveradio.util.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.common.clickWithRipple
import app.ui.common.getNonScaledSpInt
import app.ui.common.gradientOffsets

/**
 * Full-screen layout: an optional background layer, then a column holding a transparent top bar
 * above the caller's content. The caller's modifier is applied to the outer box only.
 */
@Composable
fun BaseTopAppBarWithContentCompose(
    data: BaseTopAppBarWithContentComposeData,
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit,
    content: @Composable (modifier: Modifier) -> Unit,
    backgroundContent: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    useAltBackIcon: Boolean = false
) {
    // With BackgroundStyle.None no background is added to the box.
    val backgroundModifier = when (val bg = data.backgroundStyle) {
        is BackgroundStyle.ColorResBg -> {
            // The color resource id is resolved to an ARGB int through the composition's context,
            // then wrapped in a Compose Color.
            Modifier.background(Color(ContextCompat.getColor(LocalContext.current, bg.bgColorRes)))
        }
        is BackgroundStyle.GradientBg -> {
            // gradientOffsets turns the style's angle into the start and end points the gradient
            // runs between.
            val offsets = bg.angle.gradientOffsets()
            // Each int in gradientBgList becomes an evenly spaced color; Compose's linear gradient
            // needs at least two colors when no stops are given.
            val gradient = Brush.linearGradient(
                colors = bg.gradientBgList.map { Color(it) },
                start = offsets.start,
                end = offsets.end
            )
            Modifier.background(gradient)
        }
        is BackgroundStyle.None -> Modifier
    }
    // The background is chained after the caller's modifier, so any padding the caller adds lies
    // outside the painted area.
    Box(
        modifier = modifier
            .fillMaxSize()
            .then(backgroundModifier),
        contentAlignment = Alignment.TopStart
    ) {
        // This is drawn first inside the box, so the column that follows sits on top of it.
        backgroundContent?.invoke()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (data.enableEdgeToEdge) {
                        // Only the column is inset, so the box background and backgroundContent
                        // still reach under the system bars while the bar and content stay clear
                        // of them.
                        Modifier.statusBarsPadding().navigationBarsPadding()
                    } else {
                        Modifier
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A transparent background and zero elevation let the box's background show behind the
            // bar, and white becomes the default color for the title and icons.
            TopAppBar(
                title = {
                    Text(
                        text = data.titleText,
                        fontSize = getNonScaledSpInt(18),
                        fontWeight = FontWeight.W700,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { onBackClicked.invoke() }) {
                        // useAltBackIcon picks between two drawables, and the content description
                        // stays the same for both.
                        Icon(
                            painter = painterResource(if (useAltBackIcon) R.drawable.ic_arrow_back_circle_filled_light else R.drawable.ic_arrow_back_filled_light),
                            contentDescription = "back"
                        )
                    }
                },
                actions = actions ?: {},
                backgroundColor = Color.Transparent,
                contentColor = Color.White,
                elevation = 0.dp
            )
            // The content gets a modifier built from clickWithRipple with an empty onClick and no
            // ripple; the content decides where to apply it.
            content.invoke(Modifier.clickWithRipple(onClick = {}, showRipple = false))
        }
    }
}
