/*
 * Forwards a selected message item type to the fragment's onMessageTypeSelected, the same call
 * MessageTypeSwitchListener makes.
 */
package app.live.room

import com.privolor.waveradio.live.view.message.LiveMessageItem

private class MessageTypeListener(
    private val fragment: PushInteractiveFragment,
) : (LiveMessageItem.ItemType) -> Unit {
    override fun invoke(type: LiveMessageItem.ItemType) {
        fragment.onMessageTypeSelected(type)
    }
}
