/*
 * Supplies a factory that builds an ImageView showing the icon_circle drawable, used behind the
 * play icon in PlayerControlArea.
 */
package app.ui.buttons

import com.privolor.waveradio.R
import android.content.Context
import android.widget.ImageView

internal object PlayIconFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            setImageResource(R.drawable.icon_circle)
        }
    }
}
