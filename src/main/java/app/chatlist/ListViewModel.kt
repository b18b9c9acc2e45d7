package app.chatlist

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.message.ChatRoomDto

/** One row of the chat list: a room, the same row as long as the room id is the same. */
data class ListViewModel(val room: ChatRoomDto) : DiffItem<ListViewModel> {
    override fun isSameItem(item: ListViewModel) = room.id == item.room.id
}
