/*
 * Registers seat rows with the list adapter: it supplies the seat layout, reports SeatDisplayItem
 * as the item type it handles and builds SeatViewHolder instances, passing the empty-seat and
 * occupied-seat click callbacks through unchanged.
 */
package app.groupcall

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.groupcall.GroupCallSeat

class SeatItemDelegate(private val onEmptyClicked: () -> Unit, private val onSittingSeatClicked: (GroupCallSeat) -> Unit) :
    ItemBuilder<SeatDisplayItem> {

    private val seatClass = SeatDisplayItem::class.java

    override fun getLayoutId(): Int
        = R.layout.item_group_call_seat

    override fun createViewHolder(itemView: View): ItemHolder<SeatDisplayItem> =
        SeatViewHolder(itemView, onEmptyClicked, onSittingSeatClicked = onSittingSeatClicked)

    override fun getItemType(): Class<SeatDisplayItem> = seatClass
}
