/*
 * Shows a horizontally scrolling row of pill-shaped hot-key chips, one per item in a LiveData
 * list, and reports taps and long presses on a chip back to the caller with that chip's item. The
 * row observes the LiveData and recomposes when a new list is set. Each item is wrapped with a
 * first-item flag so the first chip gets a wider leading gap than the rest.
 */
package app.chat

import com.privolor.waveradio.R

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.ui.common.clickWithRipple
import app.ui.common.getNonScaledSp
import app.ui.toolbar.HotKeyItem

@Composable
fun CommentHotKeyListItem(
    modifier: Modifier = Modifier,
    liveData: MutableLiveData<List<HotKeyItem>>,
    onClicked: (HotKeyItem) -> Unit,
    onLongClicked: (HotKeyItem) -> Unit,
) {
    // Starts as an empty list, so the row draws nothing until the LiveData holds a value; each new
    // list set on it triggers recomposition.
    val items by liveData.observeAsState(emptyList())
    CompositionLocalProvider {
        LazyRow(
            modifier.background(Color.Transparent),
        ) {
            // The index is used only to flag position 0, which gets 16dp of start padding instead
            // of the 10dp gap between later chips.
            itemsIndexed(items) { index, item ->
                val isFirstItem = index == 0
                CommentHotKeyButton(
                    modifier = modifier,
                    data = CommentHotKeyData(isFirstItem, item),
                    onClicked = onClicked,
                    onLongClicked = onLongClicked
                )
            }
        }
    }
}

@Composable
private fun CommentHotKeyButton(
    modifier: Modifier,
    data: CommentHotKeyData,
    onClicked: (HotKeyItem) -> Unit,
    onLongClicked: (HotKeyItem) -> Unit,
) {
    // The 44dp-tall column aligns its content to the bottom, so the 28dp chip sits at the bottom
    // with 16dp of empty space above it.
    Column(
        modifier = modifier
            .padding(
                start = if (data.isFirstItem) 16.dp else 10.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .fillMaxWidth()
            .height(44.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Bottom
    ) {
        val borderStroke = BorderStroke(
            width = 1.dp,
            color = Color(ContextCompat.getColor(LocalContext.current, R.color.color_4ca9fa))
        )
        // Width is clamped to 44–86dp. The 14dp corner radius is half the 28dp height, which makes
        // a pill, and clipping to the same shape keeps the ripple inside the border.
        val baseModifier = modifier
            .widthIn(min = 44.dp, max = 86.dp)
            .height(28.dp)
            .border(
                border = borderStroke,
                shape = RoundedCornerShape(14.dp)
            )
            .clip(RoundedCornerShape(14.dp))
        // Padding comes after clickWithRipple, so the 8dp/4dp inset is part of the touch area
        // rather than a dead margin.
        Box(
            modifier = baseModifier.clickWithRipple(
                onClick = { onClicked.invoke(data.item) },
                onLongClick = { onLongClicked.invoke(data.item) }
            ).padding(
                horizontal = 8.dp,
                vertical = 4.dp
            ),
            contentAlignment = Alignment.Center
        ) {
            // With softWrap off and a single line, a title wider than 70dp (86dp max minus 2×8dp
            // padding) is cut off with an ellipsis.
            Text(
                text = data.item.title,
                color = Color(
                    ContextCompat.getColor(
                        LocalContext.current,
                        R.color.color_ffffff
                    )
                ),
                fontSize = getNonScaledSp(14f),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}
