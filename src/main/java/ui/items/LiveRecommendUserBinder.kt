/*
 * Ties LiveRecommendUser items to a RecommendUserViewHolder and a row layout, so an adapter can
 * make and inflate rows for this item type. Each holder it builds gets the same optional click
 * listener.
 */
package ui.items

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.live.LiveRecommendUser
import com.privolor.waveradio.search.ClickEvent
import com.privolor.waveradio.search.RecommendUserViewHolder

class LiveRecommendUserBinder(
    private val eventListener: ((ClickEvent) -> Unit)?
): ItemBuilder<LiveRecommendUser> {

    override fun createViewHolder(itemView: View): ItemHolder<LiveRecommendUser> {
        return RecommendUserViewHolder(eventListener, itemView)
    }

    override fun getItemType(): Class<LiveRecommendUser> {
        return LiveRecommendUser::class.java
    }

    override fun getLayoutId(): Int {
        // Uses the same layout as the search result and send-gift binders, so
        // RecommendUserViewHolder must find its views in item_send_gift_user.
        return R.layout.item_send_gift_user
    }

}
