/*
 * Parcelable description of one share action: text keys, username, link, analytics source and
 * target channels, plus an optional live id and share-image parameters that default to null.
 */
package com.privolor.waveradio.util.customview.share

import app.analytics2.EventSource
import app.share.ShareChannel

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ShareParams(
    val titleKey: String,
    val contentKey: String,
    val shareUsername: String,
    val shareLink: String,
    val source: EventSource,
    val apps: List<ShareChannel>,
    val liveId: String? = null,
    val imageParams: ShareImageParams? = null,
) : Parcelable
