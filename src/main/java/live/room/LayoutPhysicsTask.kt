package live.room

import android.view.View
import app.ui.binding.LiveRoomBinding

/**
 * Posted to run once the root constraint layout has been measured.
 */
class LayoutPhysicsTask(
    private val view: View,
    private val fragment: LiveRoomFragment,
    private val binding: LiveRoomBinding,
) : Runnable {
    override fun run() {
        val inflater = fragment.layoutInflater
        // Uses the measured height, which would be zero before layout has finished.
        fragment.initLayout(inflater, binding.physicsLayout, binding.constraintLayout.measuredHeight)
        val container = binding.physicsLayout
        fragment.bindPhysics(container)
    }
}
