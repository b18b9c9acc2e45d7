/*
 * Wraps a circle room together with its tab for list display. Diffing treats two items as the same
 * when their room ids match.
 */
package app.groupchat

import app.bindingadapters.DiffItem
import com.privolor.waveradio.api.message.circle.CircleTab
import com.privolor.waveradio.dto.message.circle.CircleRoomDto

data class CircleChatRoomItemModel(val roomDto: CircleRoomDto,
                                   val circleCategory: CircleTab) : DiffItem<CircleChatRoomItemModel> {
    override fun isSameItem(item: CircleChatRoomItemModel) = item.roomDto.id == roomDto.id
}
