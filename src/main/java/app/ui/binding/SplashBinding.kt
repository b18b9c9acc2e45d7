/*
 * Builds a binding for the splash screen, whose root must be a FrameLayout. The constructor is
 * private, and bind fetches both children with requireViewById before calling it, so no binding
 * can exist with a view missing.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds activity_splash: the background and the logo of the splash screen. */
class SplashBinding private constructor(
    private val rootView: FrameLayout,
    val splashBg: View,
    val img: ImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): SplashBinding =
            bind(inflater.inflate(R.layout.activity_splash, null, false))

        fun bind(root: View): SplashBinding =
            SplashBinding(root as FrameLayout, root.requireViewById(R.id.splash_bg), root.requireViewById(R.id.img))
    }
}
