package app.live.room

import com.privolor.waveradio.live.view.message.LiveMessageItem

/**
 * Key: Forwards the selected message type to the fragment.
 */
class MessageTypeHandler(
    private val liveRoom: LiveRoomFragment,
) : (LiveMessageItem.ItemType) -> Unit {

    /**
     * Passes the selected type to the fragment without filtering.
     */
    fun onMessageType(type: LiveMessageItem.ItemType) {
        liveRoom.onMessageTypeSelected(type)
    }

    override fun invoke(p1: LiveMessageItem.ItemType) = onMessageType(p1)
}
