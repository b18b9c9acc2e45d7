/*
 * Builds shared Glide request options that center-crop an image and then round its corners, with
 * the radius given in dp and converted to pixels.
 */
package app.util

import app.display.DisplayUtil
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object ImageOptions {

    val smallRoundedOptions = roundedOptions(8)
    val mediumRoundedOptions = roundedOptions(6)

    /**
     * CenterCrop runs first, so the corners are rounded on the already cropped bitmap. The margin
     * argument is 0.
     */
    fun roundedOptions(radiusInDp: Int) =
        RequestOptions().transform(CenterCrop(), RoundedCornersTransformation(DisplayUtil.dpToPx(radiusInDp), 0))

    fun roundedOptionsWithCorner(radiusInDp: Int, cornerType: RoundedCornersTransformation.CornerType) =
        RequestOptions().transform(
            CenterCrop(),
            RoundedCornersTransformation(DisplayUtil.dpToPx(radiusInDp), 0, cornerType)
        )
}
