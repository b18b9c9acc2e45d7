/*
 * Makes bag mission rows for the app's multi-type adapter: item_bag_mission rows bound by
 * BagMissionViewHolder.
 */
package listitems

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.baggage.BagItemAction
import com.privolor.waveradio.baggage.BagMissionViewHolder
import com.privolor.waveradio.dto.baggage.BagMission

/** Bag mission rows with their action button; [showActionOnItem] marks the list opened from the user's own page. */
class ActionButtonItem(
    private val showActionOnItem: Boolean = false,
    private val showAnimation: Boolean = true,
    private val clickActionListener: (BagMission, BagItemAction) -> Unit,
) : ItemBuilder<BagMission> {
    override fun getItemType(): Class<BagMission> = BagMission::class.java
    override fun getLayoutId(): Int = R.layout.item_bag_mission
    /**
     * The holder gets showActionOnItem and the listener, which it calls with the mission and the
     * action the user picked.
     */
    override fun createViewHolder(itemView: View): ItemHolder<BagMission> =
        BagMissionViewHolder(itemView, showActionOnItem, clickActionListener)
}
