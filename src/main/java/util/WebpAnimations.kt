package util

import androidx.annotation.DrawableRes
import com.privolor.waveradio.util.customview.WebpAnimationView

/** Plays an animated WebP resource once on this view, then hands the view to [onEnd]. */
fun WebpAnimationView.playWebpAnimation(@DrawableRes res: Int, onEnd: (WebpAnimationView) -> Unit) {
    config = WebpAnimationView.Config(autoPlay = true)
    animateEndSubject.take(1).subscribe { onEnd(this) }
    loadFromResource(res)
}
