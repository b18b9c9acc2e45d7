/*
 * Passes each message item type it receives directly to the owning room fragment's onMessageType,
 * without filtering or changing it.
 */
package live.room

import com.privolor.waveradio.live.view.message.LiveMessageItem

internal class MessageTypeHandler2(private val owner: LiveRoomFragment) : (LiveMessageItem.ItemType) -> Unit {
    override fun invoke(itemType: LiveMessageItem.ItemType) {
        onMessageEvent(itemType)
    }

    private fun onMessageEvent(itemType: LiveMessageItem.ItemType) {
        owner.onMessageType(itemType)
    }
}
