package extensions

import android.graphics.drawable.GradientDrawable
import android.view.View

/** Gives the view a filled background with corners of [radius] dp. */
fun View.setBackgroundStyle(radius: Int, backgroundColor: Int) {
    background = GradientDrawable().apply {
        cornerRadius = radius * resources.displayMetrics.density
        setColor(backgroundColor)
    }
}
