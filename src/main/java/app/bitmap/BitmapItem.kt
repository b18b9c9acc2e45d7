/*
 * Mutable record of one bitmap's file path, decode options, load state and decoded result.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

data class BitmapItem(
    val source: String,
    val options: BitmapFactory.Options? = null,
    var state: LoadState = LoadState.IDLE,
    var bitmap: Bitmap? = null
)
