/*
 * Forwards a message item type to the owning fragment's onMessageType; its behavior matches
 * MessageTypeHandler2.
 */
package live.room

import com.privolor.waveradio.live.view.message.LiveMessageItem

internal class MessageTypeRelay(private val owner: LiveRoomFragment) : (LiveMessageItem.ItemType) -> Unit {
    override fun invoke(itemType: LiveMessageItem.ItemType) {
        onMessageEvent(itemType)
    }

    private fun onMessageEvent(itemType: LiveMessageItem.ItemType) {
        owner.onMessageType(itemType)
    }
}
