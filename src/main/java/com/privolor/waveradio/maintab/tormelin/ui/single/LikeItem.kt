/*
 * Renders a like counter as a social item whose icon and click action both follow the current like
 * state.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.privolor.waveradio.dto.tormelin.Like

/**
 * The action carries the state from before the tap: a liked item sends Like(true), and an unliked
 * one sends Like(false).
 */
@Composable
private fun LazyItemScope.renderItem(modifier: Modifier, like: Like, onLikeClick: (SocialAction) -> Unit) = SocialItem(
    modifier = modifier,
    iconRes = if (like.isLiked) com.privolor.waveradio.R.drawable.icon_like_enabled else com.privolor.waveradio.R.drawable.icon_like_disabled,
    count = like.number,
    onClick = { onLikeClick(SocialAction.Like(like.isLiked)) }
    )
