/*
 * Acts as a function over a gift and image view pair, the same type that ImageViewPairMapper
 * returns, and binds both parts to locals.
 */
package app.live.room

import android.widget.ImageView
import app.display.model.NewGift

/**
 * Takes gift/image pairs apart without further action.
 */
object AvatarPairConsumer : (Pair<NewGift, ImageView>) -> Unit {

    fun onAvatarPair(pair: Pair<NewGift, ImageView>) {
        val (gift, avatarView) = pair
    }

    override fun invoke(pair: Pair<NewGift, ImageView>) = onAvatarPair(pair)
}
