/*
 * Reports the view's position to the push-stream view model as fractions of screen width and
 * height.
 */
package app.live.room

import android.view.View
import app.display.DisplayUtil

internal class PositionReporter(
    private val view: View,
    private val liveRoom: LiveRoomFragment,
) : () -> Unit {

    override fun invoke() {
        // Example: x of 540 on a 1080-pixel-wide screen gives 0.5.
        val horizontalPercent = view.x / DisplayUtil.getScreenSize().first.toFloat()
        val verticalPercent = view.y / DisplayUtil.getScreenSize().second.toFloat()
        val pushStreamViewModel = liveRoom.pushStreamViewModel
        pushStreamViewModel.updatePosition(Pair(horizontalPercent, verticalPercent))
    }
}
