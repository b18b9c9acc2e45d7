/*
 * Shows the share entry as a SocialItem with a fixed icon and no count; a tap goes through a
 * ShareActionHandler, which is remembered with onAction as its key.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.privolor.waveradio.R

internal class ShareItemContent(
    private val modifier: Modifier,
    private val onAction: (SocialAction) -> Unit
) {

    @Composable
    fun LazyItemScope.ShareItem() {

        SocialItem(
            modifier = modifier,
            iconRes = R.drawable.ic_round_reply_24,
            onClick = remember(onAction) { ShareActionHandler(onAction) }
        )
    }

}
