package app.ui.recommend

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

/**
 * Builds RecommendName rows from item_recommend_order_name; a click passes the row's name to
 * onItemClicked.
 */
class RecommendNameDelegate(
    private val onItemClicked: (String) -> Unit
) : ItemBuilder<RecommendName> {
    override val itemType = RecommendName::class.java

    override val layoutId = R.layout.item_recommend_order_name

    override fun createViewHolder(itemView: View): ItemHolder<RecommendName> = RecommendNameViewHolder(itemView, onItemClicked)
}
