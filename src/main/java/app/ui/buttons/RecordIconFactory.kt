/*
 * Supplies a factory that builds an ImageView showing the icon_circle drawable, drawn behind the
 * pulsing record icon.
 */
package app.ui.buttons

import com.privolor.waveradio.R
import android.content.Context
import android.widget.ImageView

internal object RecordIconFactory : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            setImageResource(R.drawable.icon_circle)
        }
    }
}
