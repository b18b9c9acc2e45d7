package ext

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows [html] with its markup applied. */
fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/** Paints the text with a left-to-right gradient from [startColor] to [endColor]. */
fun TextView.setGradientText(startColor: Int, endColor: Int) {
    paint.shader = LinearGradient(0f, 0f, paint.measureText(text.toString()), 0f, startColor, endColor, Shader.TileMode.CLAMP)
    invalidate()
}
