/*
 * Passes each received list of live message items straight to the fragment's submitMessages
 * method.
 */
package app.live.room

import com.privolor.waveradio.live.view.message.LiveMessageItem

private class MessageListConsumer(
    private val fragment: PushInteractiveFragment,
) : (List<LiveMessageItem<*>>) -> Unit {
    override fun invoke(list: List<LiveMessageItem<*>>) {
        fragment.submitMessages(list)
    }
}
