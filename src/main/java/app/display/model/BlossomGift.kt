/*
 * Blossom gift display data: the same fields as AtmosphereGift, plus a motion from GiftConfigV2.
 */
package app.display.model

import android.net.Uri
import android.util.Size
import com.privolor.waveradio.dto.config.GiftConfigV2

data class BlossomGift(
    val id: String,
    val iconUrl: Uri,
    val urls: List<Uri>,
    val point: Int,
    val size: Size,
    val duration: Float,
    val motion: GiftConfigV2.Motion
)
