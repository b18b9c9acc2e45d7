/*
 * Pairs each image view it receives with the gift fixed at construction, producing a gift and view
 * pair.
 */
package live.room

import android.widget.ImageView
import app.display.model.NewGift as AddedGift

class ViewPairMapper(
    val gift: AddedGift
) : (ImageView) -> Pair<AddedGift, ImageView> {
    override fun invoke(view: ImageView): Pair<AddedGift, ImageView> {
        return gift to view
    }
}
