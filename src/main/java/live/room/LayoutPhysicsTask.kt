/*
 * Builds the fragment's layout into physicsLayout at constraintLayout's measured height, then
 * binds physics to that layout.
 */
package live.room

import android.view.View
import app.ui.binding.LiveRoomBinding

class LayoutPhysicsTask(
    private val view: View,
    private val fragment: LiveRoomFragment,
    private val binding: LiveRoomBinding,
) : Runnable {
    override fun run() {
        // measuredHeight is 0 until a measure pass, so this must run after layout.
        fragment.initLayout(fragment.layoutInflater, binding.physicsLayout, binding.constraintLayout.measuredHeight)
        fragment.bindPhysics(binding.physicsLayout)
    }
}
