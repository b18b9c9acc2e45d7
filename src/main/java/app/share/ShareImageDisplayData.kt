/*
 * Carries everything a share image needs: avatar, frame, intro, name, QR link and backgrounds,
 * plus the chosen channel and event source.
 */
package app.share

import android.net.Uri
import androidx.compose.runtime.Immutable
import app.analytics2.EventSource

@Immutable
data class ShareImageDisplayData(
    val avatarUrl: Uri?,
    val avatarFrameUrl: Uri?,
    val introText: String,
    val userName: String,
    val qrCodeUrl: String,
    val type: ShareChannel,
    val source: EventSource,
    val backgroundImgUrlList: List<Uri>
)
