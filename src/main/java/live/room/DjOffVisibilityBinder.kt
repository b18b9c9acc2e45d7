/*
 * Shows toastDjOff for true and sets it to GONE for false, so the hidden view takes no layout
 * space.
 */
package live.room

import android.view.View
import app.ui.binding.LiveRoomBinding

internal class DjOffVisibilityBinder(
    private val binding: LiveRoomBinding,
) : (@ParameterName(name = "it") Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        binding.toastDjOff.visibility =
            if (visible) View.VISIBLE else View.GONE
    }
}
