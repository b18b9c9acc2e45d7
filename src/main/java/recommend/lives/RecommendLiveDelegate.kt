/*
 * Plugs recommended-live rows into the item adapter: it reports the item class and layout it
 * handles, and it builds a holder for each inflated view with the click callback.
 */
package recommend.lives

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto

class RecommendLiveDelegate(
    private val onClicked: (LiveDto) -> Unit,
) : ItemBuilder<RecommendLivesItem> {
    private val itemClass = RecommendLivesItem::class.java
    private val layoutId = R.layout.item_recommend_live

    override fun getItemType(): Class<RecommendLivesItem> = itemClass
    override fun getLayoutId(): Int = layoutId

    /**
     * A new holder is created per call, and each gets the same onClicked lambda.
     */
    override fun createViewHolder(itemView: View): ItemHolder<RecommendLivesItem> =
        RecommendLiveViewHolder(itemView, onClicked)
}
