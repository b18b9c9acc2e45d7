/*
 * Atmosphere gift display data: icon, asset URIs, points, size and duration.
 */
package app.display.model

import android.net.Uri
import android.util.Size

data class AtmosphereGift(
    val id: String,
    val iconUrl: Uri,
    val urls: List<Uri>,
    val point: Int,
    val size: Size,
    val duration: Float
)
