package app.gift

import android.widget.ImageView
import app.display.model.AnimationInfo
import com.bumptech.glide.Glide
import com.privolor.waveradio.util.customview.WavePhysicsFrameLayout

/** Drops the room's gift images into its physics layout and clears them again. */
class PhysicsGiftManager {
    fun start(layout: WavePhysicsFrameLayout) {
        layout.physics.enablePhysics()
        layout.initialized = true
    }

    fun stop(layout: WavePhysicsFrameLayout) {
        layout.physics.disablePhysics()
        layout.clearSubscriptions()
    }

    /** An image of the gift, added to the layout under the gift's tag; the layout clears it after a while. */
    fun drop(layout: WavePhysicsFrameLayout, info: AnimationInfo): ImageView {
        val view = ImageView(layout.context)
        view.layoutParams = android.widget.FrameLayout.LayoutParams(info.width, info.height)
        Glide.with(view).load(info.config.imageUrl).into(view)
        layout.addImageView(view, info.tag)
        layout.startTimer()
        return view
    }
}
