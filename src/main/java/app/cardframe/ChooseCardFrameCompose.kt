/*
 * Draws a frame preview card: the user's avatar with the chosen frame stacked over it, a localized
 * title, a localized room-title line and the user's name. FramePreViewUseCase observes the view
 * model's LiveData and shows the card only while the latest value is non-null and has visible set
 * to true. FramePreViewCompose holds no state and draws whatever data it receives.
 */
package app.cardframe

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.common.CornerShapes
import app.ui.common.getNonScaledSpInt
import app.ui.common.localize
import app.viewmodel.FramePreviewViewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.privolor.waveradio.R

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun FramePreViewCompose(data: CardFramePreviewData) {
    // This placeholder is shown while the avatar loads and if it fails to load. The frame image
    // gets none, so that area stays empty until the frame arrives.
    val placeholder = placeholder(R.drawable.img_avatar_placeholder)

    // No values are passed here, so the children see the same composition locals as the caller.
    CompositionLocalProvider {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title text comes from passing the key in data through localize, not from the raw
            // field.
            Text(
                modifier = Modifier,
                text = localize(data.previewTitleI18n),
                color = Color(ContextCompat.getColor(LocalContext.current, R.color.white)),
                fontSize = getNonScaledSpInt(16),
                fontWeight = FontWeight.W700,
            )
            // The frame is 172dp wide and the avatar 164dp, both 128dp tall and centered. The
            // frame therefore overhangs the avatar by 4dp on each side.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                // The user's avatar, with the frame image drawn over it
                GlideImage(
                    modifier = Modifier
                        .width(164.dp)
                        .height(128.dp)
                        .clip(CornerShapes.small),
                    model = data.userImg,
                    contentDescription = "userImg",
                    contentScale = ContentScale.Crop,
                    failure = placeholder,
                    loading = placeholder,
                )

                GlideImage(
                    model = data.userFrameImg,
                    contentDescription = "frameImg",
                    modifier = Modifier
                        .width(172.dp)
                        .height(128.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            // This text is 164dp wide, matching the avatar. A room title longer than one line is
            // cut with an ellipsis.
            Text(
                modifier = Modifier
                    .width(164.dp)
                    .padding(top = 4.dp)
                ,
                text = localize(data.roomTitleI18n),
                color = Color(ContextCompat.getColor(LocalContext.current, R.color.primarywhite)),
                fontSize = getNonScaledSpInt(14),
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The name is shown as given, without localization, and a long name is cut to one line
            // with an ellipsis.
            Text(
                modifier = Modifier
                    .width(164.dp)
                ,
                text = data.userName,
                color = Color(ContextCompat.getColor(LocalContext.current, R.color.Gray400)),
                fontSize = getNonScaledSpInt(12),
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Composable
@OptIn(ExperimentalGlideComposeApi::class)
fun FramePreViewUseCase(viewModel: FramePreviewViewModel) {
    // observeAsState gives null until the LiveData emits. Reading through the by delegate
    // recomposes this function on each new value.
    val data by viewModel.getPreviewData().observeAsState()

    // A hidden or not-yet-loaded preview renders nothing at all.
    if(data?.visible == true)
        // A delegated property can't be smart-cast, so !! is needed here even after the null check
        // above.
        FramePreViewCompose(data!!)
}
