/*
 * Holds one gift fixed at construction and pairs it with each ImageView passed in, producing the
 * pair type AvatarPairConsumer takes.
 */
package app.live.room

import android.widget.ImageView
import app.display.model.NewGift

class ImageViewPairMapper (
    private val gift: NewGift,
) : (ImageView) -> Pair<NewGift, ImageView> {

    fun pairMapper(imageView: ImageView): Pair<NewGift, ImageView> =
        gift to imageView
    override fun invoke(imageView: ImageView): Pair<NewGift, ImageView> =
        pairMapper(imageView)
}
