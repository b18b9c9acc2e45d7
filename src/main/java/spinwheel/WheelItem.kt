package spinwheel

import android.net.Uri
import android.text.Spanned

/**
 * Spin Reward item
 */
data class WheelItem(
    val id: String,
    val titleI18N: Spanned,
    val imageUrl: Uri,
)
