package app.live.room

import android.view.View
import app.ui.binding.LiveRoomBinding

/**
 * Key: Post layout details to run after the view finishes laying out.
 */
class PhysicsLayoutRunnable(
    private val view: View,
    private val liveRoom: LiveRoomFragment,
    private val binding: LiveRoomBinding,
) : Runnable {
    /**
     * Posted so the root height is measured; run earlier, the measured height may still be zero.
     */
    override fun run() {
        liveRoom.renderPhysicsLayout(
            liveRoom.layoutInflater,
            binding.physicsLayout,
            binding.rootConstraintLayout.measuredHeight,
        )
        // Called only after rendering, so the layout is filled when it attaches.
        liveRoom.onPhysicsAttached(binding.physicsLayout)
    }
}
