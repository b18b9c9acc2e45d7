/*
 * Handles a reload Event by passing a new ReloadAction to its consume method.
 */
package live.room

import app.bindingadapters.Event
import app.ui.binding.LiveRoomBinding

internal class ReloadRegistrar(private val binding: LiveRoomBinding) :
    (Event<Unit>) -> Unit {
    override fun invoke(event: Event<Unit>) {
        event.consume(ReloadAction(binding))
    }
}
