/*
 * Shows a horizontally scrolling strip of photo thumbnails, each a rounded, white-bordered square
 * loaded with Glide. A tap reports only the photo's position in the list, so the caller has to map
 * it back to its own photo data.
 */
package app.avatar

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.common.clickWithRipple
import app.ui.common.consumeParentHorizontalOverscroll
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.privolor.waveradio.dto.PhotoDtoBase

object PhotoArea {

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun photoArea(
        photoList: List<PhotoDtoBase.PhotoDto>,
        padding: Int,
        onPhotoClicked: (Int) -> Unit
    ){
        // The same list state goes to both LazyRow and consumeParentHorizontalOverscroll, so both
        // work from this row's scroll position.
        val state = rememberLazyListState()
        // The fixed 44dp height sets the size of every thumbnail, because each item is forced
        // square below.
        LazyRow(
            modifier = Modifier
                .padding(horizontal = padding.dp)
                .fillMaxWidth()
                .height(44.dp)
                .consumeParentHorizontalOverscroll(state),
            state = state,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index is the item's position in photoList as given, so it only lines up with the
            // caller's data while that list keeps its order.
            itemsIndexed(photoList) { index, photoDto ->
                Box(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .border(
                            width = 1.dp,
                            color = Color.White,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .clip(
                            RoundedCornerShape(6.dp)
                        )
                        .clickWithRipple {
                            onPhotoClicked(index)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // The image fills the whole 44x44 square, and its model comes from
                    // imageInfo.lowOrHigher().
                    GlideImage(
                        model = photoDto.imageInfo.lowOrHigher(),
                        contentDescription = "photo",
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }

    }

}
