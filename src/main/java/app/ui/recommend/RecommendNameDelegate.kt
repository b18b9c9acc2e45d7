/*
 * Binds RecommendName items to the recommend-name row layout and builds holders for them. Each
 * holder gets the click callback passed to the constructor.
 */
package app.ui.recommend

import com.privolor.waveradio.R
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class RecommendNameDelegate(
    private val onItemClicked: (String) -> Unit
) : ItemBuilder<RecommendName> {
    override fun getItemType() = RecommendName::class.java

    override fun getLayoutId() = R.layout.item_recommend_order_name

    /**
     * Every holder built here shares the same onItemClicked callback.
     */
    override fun createViewHolder(itemView: View): ItemHolder<RecommendName> = RecommendNameViewHolder(itemView, onItemClicked)
}
