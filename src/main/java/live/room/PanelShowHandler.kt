/*
 * When the panel signal arrives, starts the heart view from the last stored heart countdown
 * timestamp, then makes it visible.
 */
package live.room

import android.view.View
import app.ui.binding.LiveRoomBinding

internal class PanelShowHandler(
    private val binding: LiveRoomBinding,
    private val owner: LiveRoomFragment
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        binding.heartView.start(owner.preferenceStorage.getLastHeartCountDownTimeStamp())
        binding.heartView.visibility = View.VISIBLE
    }
}
