package app

import android.util.Size

/** How a picked photo is cropped: the crop's aspect ratio and the longest side of the result, in px. */
data class CropImageConfig(val size: Size, val aspectRatio: Int)
