/*
 * Supplies a factory that builds an ImageView showing icon_transparent_circle, drawn behind the
 * pause icon and progress ring.
 */
package app.ui.buttons

import com.privolor.waveradio.R
import android.content.Context
import android.widget.ImageView

internal object RecordingIconFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            setImageResource(R.drawable.icon_transparent_circle)
        }
    }
}
