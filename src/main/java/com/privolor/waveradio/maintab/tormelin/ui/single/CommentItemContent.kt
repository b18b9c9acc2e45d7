/*
 * Shows the comment entry as a SocialItem inside a lazy list item, with its icon chosen by the
 * comment's isCommented flag and its count taken from number; a tap is passed on as
 * SocialAction.Comment.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.tormelin.Comment

internal class CommentItemContent(
    private val modifier: Modifier,
    private val comment: Comment,
    private val onAction: (SocialAction) -> Unit
) {

    @Composable
    fun LazyItemScope.CommentItem() {

        // Because the click lambda is remembered with onAction as its key, recomposition reuses
        // one lambda until the callback changes, so SocialItem gets the same argument each time.
        SocialItem(
            modifier = modifier,
            iconRes = if (comment.isCommented) R.drawable.ic_round_speaker_phone_24 else R.drawable.ic_card_giftcard_24,
            count = comment.number,
            onClick = remember(onAction) { { onAction(SocialAction.Comment) } }
        )
    }

}
