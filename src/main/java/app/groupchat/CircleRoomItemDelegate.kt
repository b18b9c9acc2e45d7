/*
 * Registers the circle room row type with the adapter. It ties the room item model to its layout
 * and builds holders that forward taps and long presses on a room.
 */
package app.groupchat

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.circle.CircleRoomDto

class CircleRoomItemDelegate(
    private val onClicked: (CircleRoomDto) -> Unit
) : ItemBuilder<CircleChatRoomItemModel> {

    override fun getItemType(): Class<CircleChatRoomItemModel> = CircleChatRoomItemModel::class.java
    override fun getLayoutId(): Int = R.layout.circle_room_item

    /**
     * Read only when a holder is created, so set it before rows are built. Holders made earlier
     * keep the value they were given.
     */
    var onLongClicked: ((CircleRoomDto) -> Unit)? = null

    override fun createViewHolder(itemView: View): ItemHolder<CircleChatRoomItemModel> {
        return CircleRoomViewHolder(itemView, onClicked, onLongClicked)
    }
}
