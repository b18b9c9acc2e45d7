/*
 * Delegates a message item type to onMessageTypeSelected, the same handler MessageTypeListener
 * calls, so both routes behave alike.
 */
package app.live.room

import com.privolor.waveradio.live.view.message.LiveMessageItem

private class MessageTypeSwitchListener(
    private val fragment: PushInteractiveFragment,
) : (LiveMessageItem.ItemType) -> Unit {
    override fun invoke(type: LiveMessageItem.ItemType) {
        fragment.onMessageTypeSelected(type)
    }
}
