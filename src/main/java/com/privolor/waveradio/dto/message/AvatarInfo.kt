/*
 * Pairs an avatar URI with a flag that marks a custom official avatar.
 */
package com.privolor.waveradio.dto.message

import android.net.Uri

data class AvatarInfo(
    val avatarUri: Uri,
    val isCustomOfficialAvatar: Boolean
)
